/*
 * Describes each kind of dialog the app can show as a parcelable value and turns that value into
 * the object that drives it on screen. A caller builds one of the sealed subtypes, then calls
 * createPresenter once a DialogFragment and a CoroutineScope exist. That call gets a Koin view
 * model bound to the fragment, usually passing the data instance itself as its parameter, and
 * wraps the view model together with the data in a view or configurator. Variants that do not
 * override createPresenter get it from their base class and only supply createContent, which is
 * the view model half of that pairing.
 */
package com.ixvolix.commons.navigation.dialogs

import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import com.ixvolix.belvotra.R
import com.ixvolix.commons.navigation.dialogs.ui.BinaryDialogViewModel
import com.ixvolix.commons.navigation.dialogs.ui.CustomViewDialogView
import com.ixvolix.commons.navigation.dialogs.ui.InformativeDialogView
import com.ixvolix.commons.navigation.dialogs.ui.InformativeDialogViewModel
import com.ixvolix.commons.navigation.dialogs.ui.OptionsDialogView
import com.ixvolix.commons.utils.ViewWrapper
import app.commons.CommonsInputs
import dialog.view.DialogProvider
import app.dialogs.DialogConfigurator
import app.dialogs.DialogViewModel
import app.dialogs.SingleChoiceViewModel
import app.dialogs.TernaryViewModel
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.CoroutineScope

/**
 * Because the class is sealed, a when over DialogData must cover every subtype listed here.
 * Because it is Parcelable, each instance can be written to a Parcel and rebuilt, so every
 * constructor property must itself be parcelable.
 */
sealed class DialogData : Parcelable {

    /**
     * All three are nullable, so a variant may leave out a title, description or positive button.
     * The defaults below show that positiveButton holds string resource ids.
     */
    abstract val title: Int?
    abstract val description: Int?
    abstract val positiveButton: Int?

    abstract fun createPresenter(owner: CoroutineScope, fragment: DialogFragment): DialogConfigurator

    /**
     * Defaults to not cancellable; every subtype below overrides it with its own cancellable flag.
     */
    open val isCancellable: Boolean
        get() = false

    /**
     * Two-choice dialog whose body is chosen by whichView; it is typed for DialogResult.Binary and
     * keyed by resultKey.
     */
    @Parcelize
    data class CustomViewBinary(
        override val title: Int?,
        override val description: Int?,
        override val positiveButton: Int?,
        val negativeButton: Int?,
        override val resultKey: String,
        val cancellable: Boolean,
        val whichView: CustomViewDialog
    ) : ActionDialog<DialogResult.Binary>(), DialogProvider {
        override val isCancellable: Boolean
            get() = cancellable

        /**
         * The DialogProvider message slot is filled from negativeButton, not from description.
         */
        override val messageResId: Int?
            get() = negativeButton

        /**
         * Always null for the custom-view variants.
         */
        override val titleResId: Int?
            get() = null

        override val dialog: CustomViewDialog
            get() = whichView

        /**
         * Builds the content view model first. It then hands that view model, this data, the scope
         * and the fragment to CustomViewDialogView, together with the view provider getter taken
         * from the CommonsInputs that Koin resolves for the fragment.
         */
        override fun createPresenter(owner: CoroutineScope, fragment: DialogFragment): DialogConfigurator =
            CustomViewDialogView(
                createContent(fragment),
                this,
                owner,
                fragment,
                fragment.get<CommonsInputs>().dialogViewProviderGetter()
            )

        override fun createContent(fragment: DialogFragment): DialogViewModel {
            // Koin scopes the view model to the fragment, and parametersOf(this) passes this data
            // instance to its definition; BinaryView, InformativeWithResult and Binary ask for
            // this same BinaryDialogViewModel type.
            return fragment.getViewModel<BinaryDialogViewModel> {
                parametersOf(
                    this
                )
            }
        }

    }

    /**
     * Three-choice counterpart of CustomViewBinary, with identical fields and presenter, but typed
     * for DialogResult.Ternary.
     */
    @Parcelize
    data class CustomViewTernary(
        override val title: Int?,
        override val description: Int?,
        override val positiveButton: Int?,
        val negativeButton: Int?,
        override val resultKey: String,
        val cancellable: Boolean,
        val whichView: CustomViewDialog
    ) : ActionDialog<DialogResult.Ternary>(), DialogProvider {
        override val isCancellable: Boolean
            get() = cancellable

        override val messageResId: Int?
            get() = negativeButton

        override val titleResId: Int?
            get() = null

        override val dialog: CustomViewDialog
            get() = whichView

        override fun createPresenter(owner: CoroutineScope, fragment: DialogFragment): DialogConfigurator =
            CustomViewDialogView(
                createContent(fragment),
                this,
                owner,
                fragment,
                fragment.get<CommonsInputs>().dialogViewProviderGetter()
            )

        /**
         * Requesting TernaryViewModel instead of BinaryDialogViewModel is the only behavioural
         * difference from CustomViewBinary; Ternary requests the same type.
         */
        override fun createContent(fragment: DialogFragment): DialogViewModel {
            return fragment.getViewModel<TernaryViewModel> {
                parametersOf(
                    this
                )
            }
        }

    }

    /**
     * Binary dialog that also carries a live view, exposed through DialogWithView.
     */
    @Parcelize
    data class BinaryView(
        override val title: Int?,
        override val description: Int?,
        override val positiveButton: Int?,
        val negativeButton: Int?,
        val layout: Int?,
        override val resultKey: String,
        val cancellable: Boolean
    ) : ActionViewDialog<DialogResult.Binary>(), DialogWithView {
        override var view: ViewWrapper? = null

        /**
         * Here and in InformativeWithResult, Ternary and Binary, titleResId is taken from layout,
         * while title stays in its own property.
         */
        override val titleResId: Int?
            get() = layout

        override val messageResId: Int?
            get() = negativeButton

        override val isCancellable: Boolean
            get() = cancellable

        override fun createContent(fragment: DialogFragment): DialogViewModel =
            fragment.getViewModel<BinaryDialogViewModel>(
                parameters = { parametersOf(this) },
            )

    }

    /**
     * Single-button dialog that still yields a DialogResult.Binary under resultKey. Informative,
     * by contrast, extends DialogData directly and has no result key.
     */
    @Parcelize
    data class InformativeWithResult(
        override val title: Int?,
        override val description: Int?,
        override val positiveButton: Int?,
        val layout: Int?,
        override val resultKey: String,
        val cancellable: Boolean,
    ) : ActionDialog<DialogResult.Binary>() {

        /**
         * Short form that uses the shared commons positive label, no layout, and a dialog that
         * cannot be cancelled.
         */
        constructor(
            title: Int?,
            description: Int?,
            resultKey: String
        ) : this(
            title = title,
            description = description,
            positiveButton = R.string.commons_dialog_positive_button,
            layout = null,
            resultKey = resultKey,
            cancellable = false
        )

        override val isCancellable: Boolean
            get() = cancellable

        override val titleResId: Int?
            get() = layout

        /**
         * This variant has no secondary button label, so messageResId is always null.
         */
        override val messageResId: Int?
            get() = null

        override fun createContent(fragment: DialogFragment): DialogViewModel =
            fragment.getViewModel<BinaryDialogViewModel>(
                parameters = { parametersOf(this) },
            )

    }

    /**
     * Three-choice dialog in which neutralButton is the only button id that cannot be null.
     */
    @Parcelize
    data class Ternary(
        override val title: Int?,
        override val description: Int?,
        override val positiveButton: Int?,
        val negativeButton: Int?,
        val layout: Int?,
        val neutralButton: Int,
        override val resultKey: String,
        val cancellable: Boolean
    ) : ActionDialog<DialogResult.Ternary>() {

        override val isCancellable: Boolean
            get() = cancellable

        override val titleResId: Int?
            get() = layout

        override val messageResId: Int?
            get() = negativeButton

        override fun createContent(fragment: DialogFragment): DialogViewModel =
            fragment.getViewModel<TernaryViewModel>(
                parameters = { parametersOf(this) },
            )
    }

    /**
     * Single-choice list dialog. The whole instance, including singleItemsOption and checkedItem,
     * is passed to SingleChoiceViewModel, and the answer is typed as DialogResult.OptionIndex.
     */
    @Parcelize
    data class Options(
        override val title: Int?,
        override val description: Int?,
        override val positiveButton: Int?,
        val negativeButton: Int?,
        val layout: Int?,
        val singleItemsOption: Int,
        val checkedItem: Int,
        override val resultKey: String,
        val cancellable: Boolean
    ) : DialogWithResult<DialogResult.OptionIndex>() {

        /**
         * Short form for a plain list with no description or layout and both standard commons
         * buttons. It is cancellable, the reverse of the InformativeWithResult short form.
         */
        constructor(
            title: Int?,
            singleItemsOption: Int,
            checkedItem: Int,
            resultKey: String
        ) : this(
            title = title,
            description = null,
            positiveButton = R.string.commons_dialog_positive_button,
            negativeButton = R.string.commons_dialog_negative_button,
            layout = null,
            singleItemsOption = singleItemsOption,
            checkedItem = checkedItem,
            resultKey = resultKey,
            cancellable = true
        )

        override val isCancellable: Boolean
            get() = cancellable

        /**
         * Overrides presenter creation itself, so there is no createContent here; the view model
         * is built inline and passed with this data to OptionsDialogView.
         */
        override fun createPresenter(owner: CoroutineScope, fragment: DialogFragment): DialogConfigurator =
            OptionsDialogView(
                fragment.getViewModel<SingleChoiceViewModel>(
                    parameters = { parametersOf(this) },
                ),
                this,
                owner, fragment
            )
    }

    /**
     * Every field except resultKey has a default. For example, Binary(resultKey = key) gives a
     * non-cancellable dialog with the commons positive and negative labels and no title,
     * description or layout.
     */
    @Parcelize
    data class Binary(
        override val title: Int? = null,
        override val description: Int? = null,
        override val positiveButton: Int? = R.string.commons_dialog_positive_button,
        val negativeButton: Int? = R.string.commons_dialog_negative_button,
        val layout: Int? = null,
        override val resultKey: String,
        val cancellable: Boolean = false
    ) : ActionDialog<DialogResult.Binary>() {

        override val isCancellable: Boolean
            get() = cancellable

        override val titleResId: Int?
            get() = layout

        override val messageResId: Int?
            get() = negativeButton

        override fun createContent(fragment: DialogFragment): DialogViewModel =
            fragment.getViewModel<BinaryDialogViewModel>(
                parameters = { parametersOf(this) },
            )

    }

    /**
     * The only variant with no resultKey and no result type. It also defaults to cancellable,
     * unlike Binary.
     */
    @Parcelize
    data class Informative(
        override val title: Int?,
        override val description: Int?,
        override val positiveButton: Int? = R.string.commons_dialog_positive_button,
        val layout: Int? = null,
        val cancellable: Boolean = true
    ) : DialogData() {
        /**
         * The view model is requested without parameters, so it does not receive this data; the
         * data reaches InformativeDialogView directly instead.
         */
        override fun createPresenter(owner: CoroutineScope, fragment: DialogFragment): DialogConfigurator =
            InformativeDialogView(
                fragment.getViewModel<InformativeDialogViewModel>(),
                this,
                owner, fragment
            )

        override val isCancellable: Boolean
            get() = cancellable
    }
}
