/*
 * Base activity that declares UI hooks for loading dialogs, bottom sheets and material dialogs as
 * open methods with empty bodies. Subclasses override only the hooks they need. A call to a hook
 * that is not overridden does nothing, and the one hook that returns AlertDialog? returns null.
 * The many showMaterialDialog overloads differ in having a title, a negative button, one shared
 * colour or separate positive and negative colours, and a cancellable flag.
 */
package com.allafen.mystory.oneday.ui.base

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.util.CustomClickListener

open class OneDayAbstractActivity : AppCompatActivity() {

    /**
     * Label and cancellable only take effect in an override.
     */
    open fun showLoadingDialog(label: String, cancellable: Boolean) { }

    /**
     * A call with no arguments uses cancellable = false.
     */
    open fun showLoadingDialog(cancellable: Boolean = false) { }

    open fun hideLoadingDialog() { }

    open fun showBottomSheet(
        bottomSheetOptions: ArrayList<BottomSheetOption>,
        listener: CustomClickListener,
        color: Int
    ) { }

    /**
     * Unless a caller passes them, shouldShowCancelButton is true and shouldShowCheckBox is false.
     */
    open fun showBottomSheetFragment(
        bottomSheetOptions: ArrayList<BottomSheetOption>,
        listener: CustomClickListener,
        color: Int,
        shouldShowCancelButton: Boolean = true,
        shouldShowCheckBox: Boolean = false
    ) { }

    open fun showBottomSheetSocial(
        bottomSheetOptions: ArrayList<BottomSheetOption>,
        listener: CustomClickListener,
        color: Int,
        shouldShowCancelButton: Boolean = true
    ) { }

    open fun hideBottomSheet() { }

    /**
     * This is the only hook that returns the dialog it shows; in the base it returns null, so
     * callers must handle null.
     */
    open fun showMaterialDialog(
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        color: Int,
        cancellable: Boolean,
        positiveBold: Boolean,
        clickTextRange: ClickTextRange? = null
    ): AlertDialog? {
        return null
    }

    open fun showMaterialDialog(
        message: String,
        positiveText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        color: Int
    ) { }

    open fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String
    ) { }

    /**
     * Takes separate positive and negative colours, and cancellable defaults to true.
     */
    open fun showMaterialDialog(
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        positiveColor: Int,
        negativeColor: Int,
        cancellable: Boolean = true
    ) { }

    open fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        color: Int
    ) { }

    open fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        positiveColor: Int,
        negativeColor: Int
    ) { }

    /**
     * A call with only the first eight arguments binds to the overload above, because Kotlin
     * prefers the candidate that needs no default arguments; this one is reached only when
     * cancellable is passed explicitly.
     */
    open fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        positiveColor: Int,
        negativeColor: Int,
        cancellable: Boolean = true
    ) { }

    /**
     * The same as the seven-argument single-colour overload, plus a required cancellable flag.
     */
    open fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        color: Int,
        cancellable: Boolean
    ) { }
}
