package com.mineza.ustadapiconsumer

/**
 * What the platform app's offline-auth screen handed back. All but the result code are null when
 * the user declined.
 */
data class GetTokenResult(
    val resultCode: Int,
    val accountName: String?,
    val authToken: String?,
    val sourcedId: String?,
    val endpointUrl: String?,
    val onerosterUrl: String?,
) {
    /** The token as the Authorization header that every OneRoster request carries. */
    fun authHeaders(): Map<String, String> = mapOf("Authorization" to "Bearer $authToken")
}
