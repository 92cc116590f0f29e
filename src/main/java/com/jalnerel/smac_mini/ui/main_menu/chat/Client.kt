/*
 * Models a chat contact and turns a list of user ids into contacts by asking the server over a TLS
 * connection. The companion's toList opens a TLSConnection, sends a JSON "get_users" request,
 * decodes the reply and builds one Client per returned user. Every failure along that path returns
 * null instead of throwing.
 */
package com.jalnerel.smac_mini.ui.main_menu.chat

import com.jalnerel.smac_mini.connection.TLSConnection
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class Client(var id: Int = 0, var name: String = "") {
    var lastMessage: String = ""

    @Serializable
    data class GetClients(
        val action: String,
        val password: String,
        val userKeys: List<Int>,
    )

    @Serializable
    data class GetClientsAnswer(
        val usersData: List<UserData>,
        val message: String?,
        val status: Int,
    )

    @Serializable
    data class UserData(
        val userId: Int,
        val name: String,
    )

    /**
     * Only the name is returned, so anything that displays a Client through toString shows just
     * the name.
     */
    override fun toString(): String {
        return name
    }

    companion object {
        fun toList(
            list: ArrayList<Int>
        ): ArrayList<Client>? {
            // A failed constructor and a false result flag both return null, so callers cannot
            // tell them apart from a refused request.
            val tlsConnection = try {
                TLSConnection()
            } catch (e: Exception) {
                return null
            }
            if (!tlsConnection.result)
                return null
            val sendSearchData = GetClients("get_users", TLSConnection.toHash(""), list)
            val receiveData = try {
                // Extra reply fields are ignored, while malformed JSON or an exception from
                // sendData returns null.
                Json { ignoreUnknownKeys = true }.decodeFromString<GetClientsAnswer>(tlsConnection.sendData(Json.encodeToString(sendSearchData), sendSearchData.action))
            } catch (e: Exception) {
                return null
            }
            // Only status 200 yields a list, in the order of usersData; an empty usersData gives
            // an empty list, not null.
            return if (receiveData.status == 200) {
                val clientsList = ArrayList<Client>()
                receiveData.usersData.forEach { user ->
                    clientsList.add(Client(user.userId, user.name))
                }
                clientsList
            } else
                null
        }
    }
}
