/*
 * Merges another page of events and read entries into this response's lists.
 */
package com.allafen.mystory.oneday.sales.model.response

data class EventResponseModel (
    var events: ArrayList<Event>,
    var read: ArrayList<String>
){
    fun addNewEvents(model: EventResponseModel, shouldAddAtTop : Boolean = false) {
        if (shouldAddAtTop){
            // Index 0 prepends the incoming block in its own order.
            events.addAll(0, model.events)
            read.addAll(0, model.read)
        }else{
            events.addAll(model.events)
            read.addAll(model.read)
        }
    }

}
