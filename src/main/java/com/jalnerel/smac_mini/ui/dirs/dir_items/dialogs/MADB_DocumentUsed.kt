/*
 * Shows a dialog that lists the given sale, buy, transfer, write-off and PD documents and
 * products, each in its own titled section, and passes the sk_id of a tapped row to the host
 * activity. onAttach binds the host as NoticeDialogListener. onCreateView inflates the layout,
 * binds the views and builds one adapter per section through initRecyclerView. onStart then fills
 * the screen with the window and hides every section whose list is empty. Row taps come back
 * through the adapters' OnNoteListener callbacks, which find the row by position in the matching
 * adapter's list and call the matching listener method.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.ui.dirs.dir_items.adapter.GSDocSimpleAdapter
import com.jalnerel.smac_mini.ui.dirs.dir_items.adapter.IDDocSimpleAdapter
import com.jalnerel.smac_mini.ui.dirs.dir_items.adapter.ItemSimpleAdapter
import com.jalnerel.smac_mini.ui.dirs.dir_items.adapter.PDDocSimpleAdapter

/**
 * The six lists are read once, when the adapters are built and sections hidden. primary decides
 * whether title_primary is shown. Each list feeds one section, so a list's order is the order of
 * its rows and of the positions the callbacks receive.
 */
class MADB_DocumentUsed (
    var saleList: List<GSDocument>,
    var buyList: List<GSDocument>,
    var transferList: List<IDDocument>,
    var writeoffList: List<IDDocument>,
    var pdList: List<PDDocument>,
    var productList: List<Item>,
    var primary: Boolean = false,
) : DialogFragment(), GSDocSimpleAdapter.OnNoteListener, IDDocSimpleAdapter.OnNoteListener, PDDocSimpleAdapter.OnNoteListener, ItemSimpleAdapter.OnNoteListener {

    lateinit var title_sales: MaterialTextView
    lateinit var rv_sales: RecyclerView
    lateinit var saleAdapter: GSDocSimpleAdapter

    lateinit var title_buys: MaterialTextView
    lateinit var rv_buys: RecyclerView
    lateinit var buyAdapter: GSDocSimpleAdapter

    lateinit var title_transfer: MaterialTextView
    lateinit var rv_transfer: RecyclerView
    lateinit var transferAdapter: IDDocSimpleAdapter

    lateinit var title_writeoff: MaterialTextView
    lateinit var rv_writeoff: RecyclerView
    lateinit var writeoffAdapter: IDDocSimpleAdapter

    lateinit var title_pd: MaterialTextView
    lateinit var rv_pd: RecyclerView
    lateinit var pdAdapter: PDDocSimpleAdapter

    lateinit var title_product: MaterialTextView
    lateinit var rv_product: RecyclerView
    lateinit var itemsAdapter: ItemSimpleAdapter

    /**
     * Visible only when primary is true. It has no list of its own, and tapping it calls
     * openPrimary with no id.
     */
    lateinit var title_primary: MaterialTextView

    // For the system, which rebuilds the dialog without arguments after a rotation or restore. The
    // lists are not kept, so that dialog closes at once (see onCreate).
    constructor() : this(listOf(), listOf(), listOf(), listOf(), listOf(), listOf())

    /** The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks. */
     interface NoticeDialogListener {
         fun openSaleDoc(id: Int)
         fun openBuyDoc(id: Int)
         fun openTransferDoc(id: Int)
         fun openWriteoffDoc(id: Int)
         fun openPDDoc(id: Int)
         fun openProduct(id: Int)
         // The empty default body means hosts only have to override this if they open the dialog
         // with primary = true.
         fun openPrimary() { }
     }

    // Use this instance of the interface to deliver action events
    lateinit var mListener: NoticeDialogListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to be called here, before the dialog is created, for the style to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle);
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the dialog's window hosts the view, not container.
        val rootView = inflater.inflate(R.layout.madb_document_used, container, false)


        title_sales = rootView.findViewById(R.id.title_sales)
        rv_sales = rootView.findViewById(R.id.rv_sales)

        title_buys = rootView.findViewById(R.id.title_buys)
        rv_buys = rootView.findViewById(R.id.rv_buys)

        title_transfer = rootView.findViewById(R.id.title_transfer)
        rv_transfer = rootView.findViewById(R.id.rv_transfer)

        title_writeoff = rootView.findViewById(R.id.title_writeoff)
        rv_writeoff = rootView.findViewById(R.id.rv_writeoff)

        title_pd = rootView.findViewById(R.id.title_pd)
        rv_pd = rootView.findViewById(R.id.rv_pd)

        title_product = rootView.findViewById(R.id.title_product)
        rv_product = rootView.findViewById(R.id.rv_product)


        title_primary = rootView.findViewById(R.id.title_primary)
        // mListener is already set here, because onAttach runs before onCreateView.
        title_primary.setOnClickListener {
            mListener.openPrimary()
        }


        // Only closes the dialog. Nothing is reported to the host.
        rootView.findViewById<MaterialButton>(R.id.b_save).setOnClickListener { dismiss() }


        // Must come after all rv_ fields are bound, since initRecyclerView reads them and lateinit
        // properties throw if read unset.
        initRecyclerView()

        // Taps outside the window no longer dismiss it. The b_save button and the back key still
        // close it.
        dialog!!.setCanceledOnTouchOutside(false)

        return rootView
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Runs on every start, so the window fills the screen each time the dialog becomes
            // visible.
            dialog.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            dialog.window!!.setGravity(Gravity.CENTER)

        }

        // Sections are only ever hidden, never shown again. For example, an empty saleList with
        // two buys leaves just the buy title and its two rows visible.
        if (saleList.isEmpty()) {
            title_sales.visibility = View.GONE
            rv_sales.visibility = View.GONE
        }

        if (buyList.isEmpty()) {
            title_buys.visibility = View.GONE
            rv_buys.visibility = View.GONE
        }

        if (transferList.isEmpty()) {
            title_transfer.visibility = View.GONE
            rv_transfer.visibility = View.GONE
        }

        if (writeoffList.isEmpty()) {
            title_writeoff.visibility = View.GONE
            rv_writeoff.visibility = View.GONE
        }

        if (pdList.isEmpty()) {
            title_pd.visibility = View.GONE
            rv_pd.visibility = View.GONE
        }

        if (productList.isEmpty()) {
            title_product.visibility = View.GONE
            rv_product.visibility = View.GONE
        }

        // With primary false the whole primary title goes, so openPrimary can only be reached when
        // it is true.
        if (!primary) title_primary.visibility = View.GONE
    }

    /**
     * Builds all six lists with a vertical LinearLayoutManager. The sale adapter gets its rows
     * through submitList and is redrawn at once. The other five have list set before they are
     * attached and are all redrawn at the end.
     */
    fun initRecyclerView() {
        rv_sales.apply {
            layoutManager = LinearLayoutManager(this.context)
            saleAdapter = GSDocSimpleAdapter(this@MADB_DocumentUsed)
            adapter = saleAdapter
            saleAdapter.submitList(saleList)
            saleAdapter.notifyDataSetChanged()
        }

        rv_buys.apply {
            layoutManager = LinearLayoutManager(this.context)
            buyAdapter = GSDocSimpleAdapter(this@MADB_DocumentUsed)
            buyAdapter.list = buyList
            adapter = buyAdapter
        }

        rv_transfer.apply {
            layoutManager = LinearLayoutManager(this.context)
            transferAdapter = IDDocSimpleAdapter(this@MADB_DocumentUsed)
            transferAdapter.list = transferList
            adapter = transferAdapter
        }

        rv_writeoff.apply {
            layoutManager = LinearLayoutManager(this.context)
            writeoffAdapter = IDDocSimpleAdapter(this@MADB_DocumentUsed)
            writeoffAdapter.list = writeoffList
            adapter = writeoffAdapter
        }

        rv_pd.apply {
            layoutManager = LinearLayoutManager(this.context)
            pdAdapter = PDDocSimpleAdapter(this@MADB_DocumentUsed)
            pdAdapter.list = pdList
            adapter = pdAdapter
        }

        rv_product.apply {
            layoutManager = LinearLayoutManager(this.context)
            itemsAdapter = ItemSimpleAdapter(this@MADB_DocumentUsed)
            itemsAdapter.list = productList
            adapter = itemsAdapter
        }

        // These five adapters had their list property assigned directly, so each is told to redraw
        // after every section is set up. The sale adapter was already notified in its own block.
        buyAdapter.notifyDataSetChanged()
        transferAdapter.notifyDataSetChanged()
        writeoffAdapter.notifyDataSetChanged()
        pdAdapter.notifyDataSetChanged()
        itemsAdapter.notifyDataSetChanged()
    }


    /**
     * Runs before onCreate, so mListener exists before any view or click handler can use it. A
     * host that does not implement NoticeDialogListener fails here with a ClassCastException
     * naming the activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            // The context doesn't implement the interface, throw exception
            throw ClassCastException((activity.toString() + " must implement NoticeDialogListener"))
        }
    }

    /**
     * Sale and buy rows both use GSDocSimpleAdapter, so type picks the list. Any type other than
     * Buy.id is treated as a sale. For example, type == Buy.id with position 1 sends
     * buyList[1].sk_id to openBuyDoc.
     */
    override fun openGSDoc(position: Int, type: Int) {
        if (type == GSDocument.Types.Buy.id) {
            mListener.openBuyDoc(buyAdapter.list[position].sk_id)
        } else {
            mListener.openSaleDoc(saleAdapter.list[position].sk_id)
        }
    }

    /**
     * Transfer and write-off share IDDocSimpleAdapter. A type of Transfer.id reads from
     * transferAdapter, and every other type reads from writeoffAdapter. position indexes that
     * adapter's list directly.
     */
    override fun openIDDoc(position: Int, type: Int) {
        if (type == IDDocument.Types.Transfer.id) {
            mListener.openTransferDoc(transferAdapter.list[position].sk_id)
        } else {
            mListener.openWriteoffDoc(writeoffAdapter.list[position].sk_id)
        }
    }

    /**
     * position is the row index in pdList, and only that row's sk_id is passed on to the host.
     */
    override fun openPDDoc(position: Int) {
        mListener.openPDDoc(pdAdapter.list[position].sk_id)
    }

    /**
     * Product rows map to openProduct with the item's sk_id, taken from the same list the rows
     * were drawn from.
     */
    override fun openItem(position: Int) {
        mListener.openProduct(itemsAdapter.list[position].sk_id)
    }
}
