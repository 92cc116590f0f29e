package com.jalnerel.smac_mini.ui.dirs.dir_firms.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.TypeFirm
import com.jalnerel.smac_mini.databinding.ActivityFirmElementBinding
import com.jalnerel.smac_mini.ui.dirs.dir_firms.view_model.FirmElementViewModel

/**
 * Creates or edits a counterparty together with its main contract. A row of the firm list opens
 * an existing firm by its "firm_id"; the add button passes "position" = "new" and the contract
 * type of the list it was started from.
 */
class FirmElementActivity : AppCompatActivity(), FirmElementViewModel.Delegate {

    private lateinit var binding: ActivityFirmElementBinding
    private lateinit var viewModel: FirmElementViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFirmElementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val tag = intent.extras?.getString("firm_id") ?: intent.extras?.getString("position") ?: "new"
        viewModel = FirmElementViewModel(this, this, tag)
        // A new firm's main contract takes the type of the list it was added from; an existing
        // firm's contract is loaded with it.
        if (tag == "new")
            viewModel.setTypeContract(intent.extras?.getInt("type_contract", Contract.Types.Client.id) ?: Contract.Types.Client.id)

        setupUI()
        // Loaded once here rather than on every start, so returning from the dialer, the mail app
        // or the map keeps what was typed.
        viewModel.onStart()
    }

    private fun setupUI() {
        binding.cbTypeFirm.setAdapter(viewModel.getTypeFirmAdapter())
        // The click position counts in the dropdown as filtered, so the clicked type is looked up
        // in the view model's list.
        binding.cbTypeFirm.setOnItemClickListener { _, _, position, _ ->
            viewModel.setTypeFirm(viewModel.typeFirmList.indexOf(binding.cbTypeFirm.adapter.getItem(position) as TypeFirm))
        }

        // The buttons beside the contact fields call, write to or show on a map what the field
        // holds.
        binding.bTelephone.setOnClickListener {
            startActivity(Intent.createChooser(
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + binding.etTelephone.text.toString())), null))
        }
        binding.bEmail.setOnClickListener {
            startActivity(Intent.createChooser(
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + binding.etEmail.text.toString())), null))
        }
        binding.bAddress.setOnClickListener {
            startActivity(Intent.createChooser(
                Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(binding.etAddress.text.toString()))), null))
        }

        binding.bSave.setOnClickListener { save() }
    }

    private fun save() {
        // A rejected name has already been explained by a toast, and nothing is saved.
        if (!viewModel.setName(binding.etName.text.toString()))
            return
        viewModel.setFullName(binding.etCompanyName.text.toString())
        viewModel.setCode(binding.etCode.text.toString())
        viewModel.setTelephone(binding.etTelephone.text.toString())
        viewModel.setEmail(binding.etEmail.text.toString())
        viewModel.setAddress(binding.etAddress.text.toString())
        viewModel.save()
    }

    override fun refreshView() {
        title = viewModel.getTitle()
        binding.etName.setText(viewModel.getName())
        binding.etCompanyName.setText(viewModel.getFullName())
        binding.etCode.setText(viewModel.getCode())
        binding.etTelephone.setText(viewModel.getTelephone())
        binding.etEmail.setText(viewModel.getEmail())
        binding.etAddress.setText(viewModel.getAddress())
        // Passing false keeps the dropdown from filtering and popping up on a programmatic update.
        binding.cbTypeFirm.setText(viewModel.getTypeFirm(), false)
    }
}
