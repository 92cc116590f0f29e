package com.jalnerel.smac_mini.shared.persistence.tokens

interface TokenRepository {

    // Implicitly calls delete before
    fun save(token: AuthToken)

    /**
     * Null means no readable token is stored.
     */
    fun read(): AuthToken?

    // Does not throw exception if file not present
    fun delete()
}
