/*
 * A mutable holder for a prospect's name, address, channel payload and contacts, plus integration
 * fields, with intgEntity defaulting to "prospect".
 */
package com.allafen.mystory.oneday.sales.model

class Prospect {
    var prospectFirstname: String? = null

    var prospectLastname: String? = null
    var prospectAddress: String? = null
    var channelPayload: ChannelPayload? = null
    var contactMap: List<InfluencerContact>? = null
    var intgEntity = "prospect"
    var intgVendor: String? = null

    var intgUuid: String? = null
}
