// Stand-in for Play Billing's BillingResult (library not in the build): the response code of a billing call.
package com.android.billingclient.api

class BillingResult(val responseCode: Int)
