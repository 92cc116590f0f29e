/*
 * Shows the operations screen as a set of cards, and tapping a card opens its own document or
 * directory activity. onCreateView inflates the layout through view binding, looks up each card
 * and attaches its click listener. onResume then sets which cards are shown, in two passes: first
 * from the saved app settings, then from the company's utype. Because the second pass only ever
 * hides cards, it overrides the first.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.card.MaterialCardView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.databinding.FragmentOperationsBinding
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.ui.dirs.dir_worker.activity.WorkersActivity
import com.jalnerel.smac_mini.ui.docs.doc_bd.activity.BDActivity
import com.jalnerel.smac_mini.ui.docs.doc_cd.activity.CDActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.BuysActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.SalesActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDTransferActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDWriteOffActivity
import com.jalnerel.smac_mini.ui.docs.doc_pd.activity.PDActivity
import com.jalnerel.smac_mini.ui.docs.doc_sd.activity.SDActivity
import com.jalnerel.smac_mini.ui.docs.doc_td.activity.TDActivity
import com.jalnerel.smac_mini.ui.docs.primary_data.activity.PrimaryDataActivity

class OperationsFragment : Fragment(R.layout.fragment_operations) {

    /**
     * Backing field for the view binding. It is non-null only between onCreateView and
     * onDestroyView, and the binding getter throws if it is read outside that window.
     */
    private var _binding: FragmentOperationsBinding? = null
    private val binding get() = _binding!!
    private lateinit var sales: MaterialCardView
    private lateinit var costs: MaterialCardView
    private lateinit var idTransfer: MaterialCardView
    private lateinit var idWriteOff: MaterialCardView
    private lateinit var pdDocument: MaterialCardView
    private lateinit var cdDocument: MaterialCardView
    private lateinit var bdDocument: MaterialCardView
    private lateinit var tdDocument: MaterialCardView
    private lateinit var sdDocument: MaterialCardView
    private lateinit var primaryData: MaterialCardView
    /**
     * cardWorkers is the container whose visibility changes, while workers inside it is the
     * tappable item that opens WorkersActivity.
     */
    private lateinit var cardWorkers: MaterialCardView
    private lateinit var workers: MaterialCardView
    /**
     * cardTaxes has no click listener here; only its visibility is managed, in onResume.
     */
    private lateinit var cardTaxes: MaterialCardView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentOperationsBinding.inflate(inflater, container, false)
        val root: View = binding.root
        sales = root.findViewById(R.id.b_sales)
        costs = root.findViewById(R.id.b_costs)

        idTransfer = root.findViewById(R.id.b_id_transfer)
        idWriteOff = root.findViewById(R.id.b_id_writeoff)
        pdDocument = root.findViewById(R.id.b_pd_document)
        cdDocument = root.findViewById(R.id.b_cd_document)
        bdDocument = root.findViewById(R.id.b_bd_document)
        tdDocument = root.findViewById(R.id.b_td_document)
        sdDocument = root.findViewById(R.id.b_sd_document)
        primaryData = root.findViewById(R.id.b_primary_data)
        cardWorkers = root.findViewById(R.id.card_workers)
        workers = root.findViewById(R.id.b_workers)
        cardTaxes = root.findViewById(R.id.card_taxes)

        // Each listener builds an explicit Intent with the host activity as the context and starts
        // the target activity by class.
        sales.setOnClickListener { startActivity(Intent(activity, SalesActivity::class.java)) }
        costs.setOnClickListener { startActivity(Intent(activity, BuysActivity::class.java)) }
        idTransfer.setOnClickListener { startActivity(Intent(activity, IDTransferActivity::class.java)) }
        idWriteOff.setOnClickListener { startActivity(Intent(activity, IDWriteOffActivity::class.java)) }
        pdDocument.setOnClickListener { startActivity(Intent(activity, PDActivity::class.java)) }
        cdDocument.setOnClickListener { startActivity(Intent(activity, CDActivity::class.java)) }
        bdDocument.setOnClickListener { startActivity(Intent(activity, BDActivity::class.java)) }
        tdDocument.setOnClickListener { startActivity(Intent(activity, TDActivity::class.java)) }
        sdDocument.setOnClickListener { startActivity(Intent(activity, SDActivity::class.java)) }
        primaryData.setOnClickListener { startActivity(Intent(activity, PrimaryDataActivity::class.java)) }
        workers.setOnClickListener { startActivity(Intent(activity, WorkersActivity::class.java)) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Settings are reloaded on every resume, so toggles changed in another screen take effect
        // when the user returns here. getData must run before data is read.
        SettingsApp().let {
            it.getData(requireContext())
            pdDocument.visibility = if (it.data.production) View.VISIBLE else View.GONE
            bdDocument.visibility = if (it.data.bank) View.VISIBLE else View.GONE
            // The staff flag controls two cards: the workers container and the SD document card.
            cardWorkers.visibility = if (it.data.staff) View.VISIBLE else View.GONE
            sdDocument.visibility = if (it.data.staff) View.VISIBLE else View.GONE
            cardTaxes.visibility = if (it.data.taxes) View.VISIBLE else View.GONE
        }
        // The company-type rules run after the settings pass and only set GONE. For example, with
        // staff enabled and utype 7, sdDocument is first made VISIBLE and then hidden again.
        val app = (activity?.application as CustomApplication)

        // Hide cards that do not apply to the company type
        when (app.company.utype) {
            // Any utype other than 2 or 7 leaves the settings-based visibility as it is.
            2 -> {
                idTransfer.visibility = View.GONE
            }
            7 -> {
                idTransfer.visibility = View.GONE
                sdDocument.visibility = View.GONE
                cardWorkers.visibility = View.GONE
                cardTaxes.visibility = View.GONE
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy once the view is destroyed, while the
        // fragment instance itself may still exist.
        _binding = null
    }
}
