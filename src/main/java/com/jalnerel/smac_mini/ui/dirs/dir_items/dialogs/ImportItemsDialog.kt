/*
 * Dialog that lets the user share a spreadsheet import template and then upload a filled
 * spreadsheet of items. The template button copies a language-specific asset into the cache
 * directory and offers it to other apps through a FileProvider URI. The upload button opens the
 * document picker through an activity result launcher. The picked file is read fully into memory
 * and handed to Item.import on a background context with the device language and the company and
 * currency ids. The outcome goes to the Delegate, which also handles the payment-required case.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.dialogs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.google.android.material.button.MaterialButton
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.ui.shared.presentation.CustomDialogFragment

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

class ImportItemsDialog(
    host: AppCompatActivity? = null,
    listener: Delegate? = null
) : CustomDialogFragment(17) {
    // The system rebuilds the dialog without arguments after a rotation or restore; it then works
    // for the activity that shows it, which is also its delegate.
    private val activity by lazy { host ?: requireActivity() as AppCompatActivity }
    private val delegate by lazy { listener ?: requireActivity() as Delegate }
    private lateinit var getTemplateButton: MaterialButton
    private lateinit var uploadDataButton: MaterialButton
    /**
     * Created as a property initializer, so registration happens while the fragment is constructed
     * and before it starts, as registerForActivityResult requires; a cancelled pick returns
     * without doing anything.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val uri: Uri = result.data?.data!!
            // The bytes are read before the stream closes, so the background import works on an
            // in-memory copy rather than on an open stream.
            activity.contentResolver.openInputStream(uri)?.use { stream ->
                val bytes = stream.readBytes()
                object : AsyncInterface {
                    override suspend fun onBackgroundContext(): ContextResult {
                        val language = Locale.getDefault().language
                        return Item.import(
                            bytes,
                            language,
                            (activity.application as CustomApplication).company.sk_id,
                            (activity.application as CustomApplication).company.currency.sk_id
                        )
                    }

                    override fun onError(context: AppCompatActivity, result: ContextResult) {
                        // Only the payment-required result goes to the delegate; any other failure
                        // is shown as a short toast with the result's text, and the dialog stays
                        // open.
                        when (result) {
                            ContextResult.ERROR_PAYMENT_REQUIRED -> {
                                delegate.didCompleteWithError(ContextResult.ERROR_PAYMENT_REQUIRED)
                            }
                            else -> {
                                Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    // Runs the toast, then notifies the delegate, then dismisses, so the dialog
                    // closes only after a successful import.
                    override fun onSuccess(context: AppCompatActivity) {
                        super.onSuccess(context)
                        Toast.makeText(
                            context,
                            CustomApplication.resources.getString(R.string.success_save_changes),
                            Toast.LENGTH_LONG
                        ).show()
                        delegate.didComplete()
                        dismiss()
                    }
                }.executeContext(activity)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.madb_import_items, container, false)

        getTemplateButton = view.findViewById(R.id.button_get_template)
        uploadDataButton = view.findViewById(R.id.button_upload_data)

        getTemplateButton.setOnClickListener {
            var template = "import_template_"
            val lang = Locale.getDefault().language

            // Only Ukrainian and Russian have their own template and every other language gets
            // English; for example "de" gives import_template_en.xlsx and "uk" gives
            // import_template_uk.xlsx.
            template += if (lang == "uk" || lang == "ru") lang else "en"
            template += ".xlsx"

            val assets = context?.assets?.open(template)
            // The asset is copied into a real file because FileProvider shares files, not assets.
            val file = File(context?.cacheDir, template)
            FileOutputStream(file).use { outputStream ->
                assets?.use {
                    it.copyTo(outputStream)
                }
            }
            // The authority must match a FileProvider declared as the package name plus
            // ".provider", otherwise getUriForFile throws.
            val uri = FileProvider.getUriForFile(
                activity,
                "${context?.packageName}.provider",
                file
            )
            val intent = Intent(Intent.ACTION_SEND)
            // The grant flags let the receiving app open the content URI without storage
            // permissions of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            startActivity(Intent.createChooser(intent, null))
        }

        uploadDataButton.setOnClickListener {
            // The openable category limits the picker to documents that can be opened as a stream,
            // which the result handler needs for openInputStream.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            launcher.launch(intent)
        }
        return view
    }

    interface Delegate {
        fun didComplete()
        fun didCompleteWithError(error: ContextResult)
    }
}
