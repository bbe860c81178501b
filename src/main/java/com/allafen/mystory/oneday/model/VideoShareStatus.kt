/*
 * Names the states a video can report during upload, rendering, saving, restoring, sharing and
 * inviting.
 */
package com.allafen.mystory.oneday.model

enum class VideoShareStatus {
    None, Uploaded, UploadFailed, Uploading, Rendering, Rendered, Saved, RenderFailed, Restoring, Restored, Sharing, Shared, ShareFailed, Inviting, Invited, InviteFailed, RestoreFailed, Cancelled, Failed
}
