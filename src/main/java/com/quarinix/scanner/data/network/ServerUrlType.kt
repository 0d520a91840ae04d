package com.quarinix.scanner.data.network

/**
 * Which server the app talks to; ServerUrlTypeStore keeps the chosen entry's ordinal under
 * "server_url_type", so entries keep their order. The remote hosts are not part of the sources:
 * Production and Staging read their base URL from the string resources, Local from the
 * "local_server_url" setting (a server on this machine, e.g. the web-API stand-in).
 */
enum class ServerUrlType {
    Production,
    Staging,
    Local,
}

internal object ServerUrlTypeDefaults {
    val DEFAULT = ServerUrlType.Production
}
