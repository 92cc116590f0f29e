/*
 * Shows a dialog with two actions: sharing a raw resource packaged in the app through a send
 * chooser, and picking a document to import. The picker result comes back to onActivityResult
 * under request code 4. The chosen file is read fully into memory, passed to Item.import in a
 * background task built on AsyncInterface, and also copied into the app-private file
 * "import_item". The code casts its context to ItemsActivity throughout, and onAttach requires the
 * host to implement NoticeDialogListener.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.dialogs

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemsActivity

class MADB_ImportItems: androidx.fragment.app.DialogFragment() {
    /**
     * Bound in onCreateView, so reading it before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var b_get_file: MaterialButton
    lateinit var b_load_file: MaterialButton
    /**
     * Set in onAttach from the host context, before onCreateView runs.
     */
    lateinit var mListener: NoticeDialogListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies a custom style resource to the dialog; it must be set in onCreate, before the
        // dialog is built.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.AlertDialogAnimationStyle
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because DialogFragment adds the returned view to the dialog
        // itself.
        val view = inflater.inflate(R.layout.madb_import_items, container, false)
        b_get_file = view.findViewById(R.id.b_get_file)
        b_load_file = view.findViewById(R.id.b_load_file)
        b_get_file.setOnClickListener {
            // Share the bundled template file so the user can fill it in
            val FILE = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE
                        + "://"
                        + (context as ItemsActivity).packageName +
                        "/" +
                            R.raw.ua
            )
            // The resource is attached as EXTRA_STREAM, so receiving apps open it through its
            // android.resource URI.
            val intent = Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, FILE)
            // A wildcard MIME type lets any share target appear in the chooser.
            intent.setType("*/*")
            // Receivers get temporary read access to the URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(
                Intent.createChooser(
                    intent,
                    this@MADB_ImportItems.getString(R.string.import_items)
                )
            )
        }
        b_load_file.setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.setType("*/*")
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult, where 4 is matched.
            startActivityForResult(intent, 4)
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            // The window is only available once the dialog is started, so the width is forced to
            // full width here rather than in onCreateView.
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        // The ACTION_OPEN_DOCUMENT intent was sent with the request code 4.
        // If the request code seen here doesn't match, it's the
        // response to some other intent, and the code below shouldn't run at all.

        super.onActivityResult(requestCode, resultCode, resultData)
        // A cancelled picker returns no data and a different result code, so nothing is imported
        // in that case.
        if (resultCode == Activity.RESULT_OK && requestCode == 4 && resultData != null) {
            // The document URI is asserted non-null; a result with no data URI would throw here.
            resultData.data!!.also { uri ->
                // Perform operations on the document using its URI.
                val content_resolver = (context as ItemsActivity).contentResolver
                // openInputStream can return null, and that case is skipped without any message.
                val inputStream = content_resolver.openInputStream(uri)
                if (inputStream != null) {
                    // MODE_PRIVATE overwrites any earlier "import_item" file.
                    val fileOutputStream = (context as ItemsActivity).openFileOutput(
                        "import_item",
                        Context.MODE_PRIVATE
                    )
                    // The whole file is read into memory on the calling thread before the
                    // background work starts, so the same byte array feeds both the import and the
                    // local copy.
                    @Suppress("NewApi")
                    val b: ByteArray = inputStream.readBytes()
                        // Only onBackgroundContext is suspending; onSuccess and onError receive an
                        // AppCompatActivity to show their Toasts.
                        val as_ = object : AsyncInterface {
                            override suspend fun onBackgroundContext(): ContextResult {
                                // The company id, the user id and the currency id are each read
                                // from the application's company object when the task runs.
                                val sk_id_e = (((this@MADB_ImportItems.context) as ItemsActivity)
                                    .application as CustomApplication).company.sk_id
                                val sk_user = (((this@MADB_ImportItems.context) as ItemsActivity)
                                    .application as CustomApplication).company.sk_user
                                val currency_id = (((this@MADB_ImportItems.context) as ItemsActivity)
                                    .application as CustomApplication).company.currency.sk_id
                                // The device language code, such as "en" for an English locale, is
                                // passed along with the raw bytes.
                                return Item.import(b, java.util.Locale.getDefault().language, sk_id_e, currency_id)
                            }

                            override fun onSuccess(context: AppCompatActivity) {
                                super.onSuccess(context)
                                Toast
                                    .makeText(
                                        context,
                                        CustomApplication.resources.getString(R.string.success_save_changes),
                                        Toast.LENGTH_LONG
                                    )
                                    .show()
                            }

                            // The error Toast shows result.toString(), so its text depends on
                            // ContextResult's toString.
                            override fun onError(context: AppCompatActivity, result: ContextResult) {
                                super.onError(context, result)
                                Toast
                                    .makeText(context, result.toString(), Toast.LENGTH_LONG)
                                    .show()
                            }
                        }
                    // The task is started before the local copy below is written.
                    as_.executeContext(this@MADB_ImportItems.context as ItemsActivity)

                    // The bytes already read are written out again, so the local copy matches what
                    // was sent to the import.
                    fileOutputStream.write(b)
                    inputStream.close()
                    fileOutputStream.close()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails immediately with a ClassCastException
        // that names the activity.
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            // The context doesn't implement the interface, throw exception
            throw ClassCastException("$activity must implement NoticeDialogListener")
        }
    }

    /* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. */
    interface NoticeDialogListener {
        /**
         * The shown code declares these callbacks but never calls them.
         */
        fun onDialogPositiveClick(dialog: DialogFragment)
        fun onDialogNegativeClick(dialog: DialogFragment)
    }

}
