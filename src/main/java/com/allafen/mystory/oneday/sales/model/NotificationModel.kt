/*
 * Turns an event response into a newest-first list of notification rows, and gives each row its
 * description text and icon. groupEvents sets comment events aside and buckets the others by media
 * uuid and then identifier. Each bucket collapses into one row built from its newest event, while
 * each comment becomes its own row. getName builds the people phrase from distinct users, and
 * getTitleDescription wraps it in an action sentence. isExpand is declared outside the
 * constructor, so it is left out of equals, hashCode and copy.
 */
package com.allafen.mystory.oneday.sales.model

import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.EventResponseModel
import com.allafen.mystory.oneday.util.DateUtil

data class NotificationModel(
    var prospectName : String?=null,
    var eventType: String?=null,
    var createdEp: Long?=null,
    var contactName: String?=null,
    var eventUuids: List<String> = emptyList(),
    var entityUuids: List<String> = emptyList(),
    var comment: String = "",
    var mediaThumbnail: String?=null,
    var mediaUuids: List<String> = emptyList(),
    var channelUuid: String?=null,
    var relativeDate: String?=null,
    var title: String?=null,
){
    @Transient
    var isExpand: Boolean=false

    fun getDescription(): String {
        // A null createdEp is passed as 0L, and an empty result from getTimePassed is replaced by
        // "Just now".
        val date = DateUtil.getTimePassed( this.createdEp ?: 0L)
        val preFix  = date.ifEmpty {
            "Just now"
        }
        // A null prospectName is interpolated as the literal text "null" after the bullet.
        return "$preFix \u2022 ${this.prospectName}"
    }

    /**
     * Delivered types share one icon and opened types share another, and any unmatched type yields
     * 0, which is not a drawable id.
     */
    fun getTypeImageResource(): Int{
        return when{
            eventType== MediaIdentifier.comment ->R.drawable.ic_comment
            eventType== MediaIdentifier.textDeliver -> R.drawable.ic_delivered
            eventType== MediaIdentifier.textopened -> R.drawable.ic_loader
            eventType== MediaIdentifier.emailDeliver -> R.drawable.ic_delivered
            eventType== MediaIdentifier.emailOpen -> R.drawable.ic_loader
            eventType== MediaIdentifier.videoPlayed -> R.drawable.ic_played
            else -> 0
        }
    }

    companion object{
        fun groupEvents(eventResponseModel: EventResponseModel): ArrayList<NotificationModel>{
            val newList = ArrayList<NotificationModel>()
            // Comments are removed here so they never merge into the media buckets and are added
            // one per row below.
            val filteredCommnts = eventResponseModel.events.filter { e-> e.identifier != MediaIdentifier.comment  }
            // Events whose mediaUuid is null all land in a single bucket keyed by null.
            val groupByMedia = filteredCommnts.groupBy {e -> e.mediaUuid  }

            // For example, media A with three opens and one delivery yields two buckets: [open,
            // open, open] and [deliver].
            val groupedByMediaAndIdentifier = groupByMedia.entries.flatMap { (_, list) ->
                list.groupBy { it.identifier }.values.toList()
            }

            for(groupedEvents in groupedByMediaAndIdentifier){
                // groupBy never produces empty buckets, so first() here returns the newest event
                // and does not throw.
                val sortedEvents = groupedEvents.sortedByDescending { e -> e.createdEp }
                val event = sortedEvents.first()
                // title carries the full action sentence, while the contactName argument below
                // holds only the names.
                val title = getName(sortedEvents)
                newList.add(
                    NotificationModel(
                        event.getProspectName(),
                        event.identifier,
                        event.createdEp,
                        getName(sortedEvents, true),
                        sortedEvents.map { e-> e.eventUuid  },
                        sortedEvents.mapNotNull { e-> e.entityUuid  },
                        "",
                        event.mediaThumbnailUrl,
                        sortedEvents.mapNotNull { e-> e.mediaUuid  },
                        event.channelUuid,
                        event.createdDate,
                        title
                    )
                )
            }
            val comments = eventResponseModel.events.filter { e-> e.identifier == MediaIdentifier.comment  }
            for(event in comments){
                val comment = event.comment ?:""
                // For example, a single commenter named "Ann Lee" gives "Ann Lee commented: "
                // followed by the comment text.
                val title = getName(listOf(event)) + comment
                newList.add(
                    NotificationModel(
                        event.getProspectName(),
                        event.identifier,
                        event.createdEp,
                        getName(arrayListOf(event), true),
                        listOfNotNull(event.eventUuid),
                        listOfNotNull(event.entityUuid),
                        event.comment ?: "",
                        event.mediaThumbnailUrl,
                        listOfNotNull(event.mediaUuid),
                        event.channelUuid,
                        event.createdDate,
                        title
                    )
                )
            }

            // Ordering by createdEp puts comment rows and bucket rows in one timeline, and null
            // timestamps sort last.
            val sortedList = newList.sortedByDescending { obj -> obj.createdEp }
            return ArrayList(sortedList)
        }

        /**
         * list must be non-empty, because first() throws on an empty list.
         */
        private fun getName(list: List<Event>, nameOnly: Boolean = false): String {
            val event = list.first()
            // Viewed, commented and none events name people by userName, and all other types name
            // them by toUsername.
            val useUserName = event.identifier == MediaIdentifier.videoPlayed || event.identifier == MediaIdentifier.comment || event.identifier == MediaIdentifier.none
            // HashSet.add returns false for repeats, so the filter keeps only the first event per
            // key, in list order.
            val seen = HashSet<String?>()
            // keep only the first event per user
            val uniqueUsernames = list.filter { seen.add(if (useUserName) it.userName else it.toUsername) }
            var name : String

            val firstName = event.getFirstName(useUserName)
            val lastName = event.getLastName(useUserName)
            // With four distinct users the result is "Ann, Bob and others", and with three it is
            // "Ann, Bob and other".
            if(uniqueUsernames.size > 2){
                val moreText = if(uniqueUsernames.size-2 == 1) " and other" else " and others"
                name = firstName  + ", " +  uniqueUsernames[1].getFirstName(useUserName) + moreText
            } else if (uniqueUsernames.size == 2){
                name = firstName  + " and " + uniqueUsernames[1].getFirstName(useUserName)
            }else if (uniqueUsernames.size == 1){
                // The !! throws if getLastName returns null when only one user remains.
                val lastNameSubString =  if(lastName!!.isNotEmpty()) " $lastName" else ""
                name = firstName + lastNameSubString
            }else {
                name = ""
            }
            // With nameOnly set, the bare names are returned for use as the contact name.
            if(!nameOnly) name = getTitleDescription(event.identifier , name)
            return name
        }

        /**
         * A null or unknown type returns an empty string, which drops the name entirely.
         */
        private fun getTitleDescription(mediaType: String?, name: String): String{
            return when{
                mediaType == MediaIdentifier.emailOpen -> "$name opened the email"
                mediaType == MediaIdentifier.emailDeliver -> "Your email was successfully delivered to $name"
                mediaType == MediaIdentifier.videoPlayed -> "$name played the video"
                mediaType == MediaIdentifier.textDeliver -> "Your text message was successfully delivered to $name"
                mediaType == MediaIdentifier.textopened -> "$name opened the text message"
                mediaType == MediaIdentifier.comment -> "$name commented: "
                else -> {
                    ""
                }
            }
        }
    }
}
