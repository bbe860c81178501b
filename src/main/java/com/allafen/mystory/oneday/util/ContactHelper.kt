/*
 * Loads the device's phone and email contacts into a list shared by every instance, and reports
 * progress through two LiveData flags. loadContacts is the entry point: it reuses a non-empty
 * cached list, otherwise checks READ_CONTACTS, and without it shows either a settings alert or a
 * consent dialog whose OK button requests the permission through the activity or fragment. Once
 * permission is held, fetchContactList reads phone and email rows from the contacts Data table,
 * merges them per contact ID, drops invalid or already-seen addresses and sorts the result by
 * first name.
 */
package com.allafen.mystory.oneday.util

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Data
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.formattedMobileNo
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.ContactModel
import com.allafen.mystory.oneday.sales.model.ContactType
import com.allafen.mystory.oneday.sales.ui.createvideo.SelectMultipleContactActivity
import java.util.Locale

/**
 * All the variables/methods related to contact import
 */
class ContactHelper(application: Application? = null, private val activity: Activity? = null, private val fragment: Fragment? = null) {

    /**
     * Resolved in the order application, activity, fragment context; if all three are null the
     * cast throws during construction.
     */
    private val context: Context = (application ?: activity ?: fragment?.context) as Context

    /**
     * False while the contacts are being loaded or could not be loaded yet
     * True once the contacts are loaded
     */
    val contactsLoadedLiveData = MutableLiveData<Boolean>()

    /**
     * True when the contact permission is being requested
     */
    val contactsAskingPermissionLiveData = MutableLiveData<Boolean>()

    /**
     * Posts false first so observers see a loading state; when permission is missing no true
     * follows, so the caller must call again after the permission result.
     */
    fun loadContacts(){

        /**
         * Check if we still have the list and not executing again
         */
        contactsLoadedLiveData.postValue(false)

        // The cache lives in the companion object, so an earlier load by any instance is reused;
        // an empty device list means the query reruns on every call.
        if(contacts.isNotEmpty()) {
            contactsLoadedLiveData.postValue(true)
            return
        }

        // When an application was passed, context is that application and never an Activity, so no
        // prompt can be shown and loading silently stops here.
        if(!isContactPermissionGiven(context)){
            /**
             * No permission available. Worth checking if we can still ask for permission
             */

            if(context !is Activity){
                return
            }

            // The Activity must be a SelectMultipleContactActivity, otherwise this cast throws
            // ClassCastException.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as SelectMultipleContactActivity, Manifest.permission.READ_CONTACTS)) {
                /**
                 * Permission previously denied
                 */
                context.showSettingsAlert()
            } else {
                /**
                 * Permission is available to ask
                 */
                showConsentAlert()
            }
            // Loading does not resume by itself after either dialog; loadContacts has to be
            // invoked again.
            return
        }

        // The query runs on the calling thread; postValue lets the flag be set from any thread.
        val contactList = ArrayList(fetchContactList(context))
        contacts.clear()
        contacts.addAll(contactList)
        contactsLoadedLiveData.postValue(true)
    }

    /**
     * Method to show Consent Box
     */
    private fun showConsentAlert() {
        // Create the listener
        val positiveListener = DialogInterface.OnClickListener { di, _ ->
            // performing positive action
            di?.dismiss()
            requestContactPermission()
        }
        val negativeListener = DialogInterface.OnClickListener { di, _ ->
            // performing negative action
            di?.dismiss()
            // Declining closes the hosting activity, but only when one was passed to the
            // constructor.
            activity?.finish()
        }

        // Without an activity the label comes from the app_name resource; with one it is read from
        // applicationInfo.
        val appName: String? = if (activity?.packageManager == null) {
            context.getString(R.string.app_name)
        } else {
            /**
             * using package manager to read the app label from applicationInfo
             */
            activity?.applicationInfo?.loadLabel(activity?.packageManager)?.toString()
        }
        // Both strings are format patterns that take the app name as their argument.
        val title = String.format(context.getString(R.string.contact_title), appName)
        val message = String.format(context.getString(R.string.contact_msg), appName)

        (context as? SelectMultipleContactActivity)?.showMaterialDialog(title,
            message,
            context.getString(R.string.ok),
            context.getString(R.string.donot_allow),
            positiveListener,
            negativeListener,
            CompanyAttributes.secondaryColor,
            CompanyAttributes.secondaryColor,
            false)
    }

    /**
     * Check if the permission is available
     * @param context context
     */
    private fun isContactPermissionGiven(context: Context): Boolean {

        /**
         * For below M, it's available at install time
         */
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 runtime permissions do not exist, so the grant is assumed.
            return true
        }

        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Requests for contact permission to the user
     */
    private fun requestContactPermission(){

        if (activity != null) {
            contactsAskingPermissionLiveData.postValue(true)
            // The answer arrives in the host's onRequestPermissionsResult with request code 10011;
            // the asking flag is posted before the request.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS), 10011)
        } else if(fragment != null) {
            contactsAskingPermissionLiveData.postValue(true)
            // Fragment path, used only when no activity was given; the result goes to the
            // fragment's own callback.
            fragment.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 10011)
        }
    }

    companion object {
        /**
         * Process-wide cache, cleared and refilled only by loadContacts.
         */
        val contacts = ArrayList<ContactModel>()
    }

    /**
     * Method to read and return contacts from the device
     *
     * @param context context
     * @return List<ContactModel> contact list
     */
    private fun fetchContactList(context: Context): List<ContactModel> {

        val initialTime = System.currentTimeMillis()

        // Phone.NUMBER is the generic DATA1 column, which holds the email address on email rows,
        // so phoneNo below carries either kind.
        val projection = arrayOf(Data.MIMETYPE, Data.CONTACT_ID, Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        // The two placeholders are bound to the email and phone MIME types in selectionArgs.
        val selection = "${Data.MIMETYPE} in (?, ?)"
        val selectionArgs = arrayOf(
            Email.CONTENT_ITEM_TYPE,
            Phone.CONTENT_ITEM_TYPE
        )

        val cursor = context.contentResolver.query(Data.CONTENT_URI, projection, selection, selectionArgs, null)
            ?: throw IllegalStateException("Cursor null")

        // MutableMap where key is contact ID and value is the contact
        val contactsById = mutableMapOf<String, ContactModel>()

        val mimeTypeIs = cursor.getColumnIndex(Data.MIMETYPE)
        val contactIdIs = cursor.getColumnIndex(Data.CONTACT_ID)
        val displayNameIs = cursor.getColumnIndex(Data.DISPLAY_NAME)
        val phoneNoIs = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

        // loop through cursor filtering out duplicate phone numbers and emails
        while (cursor.moveToNext()) {

            val mimeType = cursor.getString(mimeTypeIs)
            val contactId = cursor.getString(contactIdIs)
            // A new model is only stored once a valid address is added, so contacts with no valid
            // phone or email never appear in the result.
            val contact = contactsById[contactId] ?: run {
                // Splits on the first space only: "Mary Ann Lee" gives "Mary" and "Ann Lee",
                // "Cher" gives "Cher" and "".
                val displayName = cursor.getString(displayNameIs)

                // split into first name and the rest
                val names = displayName.split(' '.toString()
                    .toRegex(), 2)
                // check that there is a valid first name
                val firstName = if (names.isNotEmpty()) names[0] else ""
                // check that there is a valid last name
                val lastName = if (names.size > 1) names[1] else ""
                // holds all contact details for this contact ID
                val contact = ContactModel(
                    id = contactId,
                    firstName = firstName,
                    lastName = lastName,
                    emails = emptyList(),
                    phones = emptyList()
                )
                contact
            }

            val phoneNo = cursor.getString(phoneNoIs)

            when (mimeType) {
                Phone.CONTENT_ITEM_TYPE -> {
                    // skip invalid or already added phone numbers
                    if (!isValidPhoneNo(phoneNo) || isDuplicate(contactsById, phoneNo.formattedMobileNo())) {
                        continue
                    }

                    val contactDetails = Contact(
                        type = ContactType.PHONE,
                        contactAddress = phoneNo.formattedMobileNo(),
                        contactId = contactId,
                        firstName = contact.firstName,
                        lastName = contact.lastName
                    )

                    // The model is replaced in the map with a copy carrying the longer list, so
                    // later rows for this ID start from it.
                    val updatedContact = contact.copy(phones = contact.phones + contactDetails)

                    contactsById[contactId] = updatedContact
                }
                Email.CONTENT_ITEM_TYPE -> {
                    // skip invalid or already added emails
                    if (!StringUtils.isEmailValid(phoneNo) || isDuplicate(contactsById, phoneNo)) {
                        continue
                    }

                    val contactDetails = Contact(
                        type = ContactType.EMAIL,
                        contactAddress = phoneNo,
                        contactId = contactId,
                        firstName = contact.firstName,
                        lastName = contact.lastName
                    )

                    val updatedContact = contact.copy(emails = contact.emails + contactDetails)

                    contactsById[contactId] = updatedContact

                }
            }// switch
        }// while

        cursor.close()
        // Elapsed time in seconds, only logged.
        val consumedTime = (System.currentTimeMillis() - initialTime)/1000f
        OneDayLog.d("ContactHelper", "End of method, diff = $consumedTime")
        // The map keeps insertion order and sortedBy is stable, so equal first names stay in
        // cursor order.
        return contactsById.values.toList().sortedBy {
            it.firstName.toUpperCase(Locale.getDefault())
        }
    }

    private fun isValidPhoneNo(phoneNo: String): Boolean {
        // Strips everything but digits: "+1 (555) 123-4567" becomes "15551234567", 11 digits,
        // split into code "1" and a 10-digit rest, which is accepted.
        val phoneStr = phoneNo.replace("[^\\d]".toRegex(), "")

        var isCountryCode = ""
        var phoneWithoutCountryCode = phoneStr
        // Digits beyond the last ten are taken as country code; "441234567890" yields "44", which
        // fails.
        if (phoneWithoutCountryCode.length > 10) {
            isCountryCode = phoneWithoutCountryCode.substring(0, phoneWithoutCountryCode.length - 10)
            phoneWithoutCountryCode = phoneWithoutCountryCode.substring(phoneWithoutCountryCode.length - 10)
        }
        // Fewer than ten digits fail the length test, and so does any code other than "1".
        return isValidCountryCode(isCountryCode) && phoneWithoutCountryCode.length == 10
    }

    /**
     * Only no code or "1" is accepted.
     */
    private fun isValidCountryCode(countryCode: String) = countryCode.isEmpty() || countryCode == "1"

    /**
     * Scans every stored email and phone of every contact for an exact string match; it runs once
     * per cursor row, so cost grows with the square of the import size.
     */
    private fun isDuplicate(contactsById: Map<String, ContactModel>, emailOrPhoneNo: String): Boolean {
        contactsById.keys.forEach { contactId ->

            val contactDetails = contactsById[contactId]

            if (contactDetails != null) {

                if (contactDetails.emails.any { x: Contact -> x.contactAddress == emailOrPhoneNo }) {
                    return true
                } else if (contactDetails.phones.any { x: Contact -> x.contactAddress == emailOrPhoneNo }) {
                    return true
                }
            }
        }
        return false
    }

}
