/*
 * Holds an optional address and intgUuid, both mutable and null until set.
 */
package com.allafen.mystory.oneday.sales.model

class InfluencerContact {

    var address: String? = null

    var intgUuid: String? = null

}
