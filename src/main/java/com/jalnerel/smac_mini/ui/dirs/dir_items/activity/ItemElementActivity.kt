/*
 * Edits one item record through ItemElementVM. onCreate builds the view model with the
 * application's image cache, loads the record named by the "item_id" extra (or "new"), sets the
 * type of a new record from "type_item", and then wires the views. Text fields push each change
 * into the view model, and refreshView, a delegate callback, writes the view model's state back
 * into the views. onStart runs after this setup, so the photo fragment and adapter already exist
 * when the image and the type-based visibility are applied. Save checks the name, prices, currency
 * and quantities before handing off to the view model.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.ProductionGroup
import com.jalnerel.smac_mini.context.directory.UnitMeasure
import com.jalnerel.smac_mini.databinding.ActivityItemElementBinding
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.ui.dirs.dir_items.adapter.PGItemAdapter
import com.jalnerel.smac_mini.ui.dirs.dir_items.viewmodel.ItemElementVM

class ItemElementActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
	ItemElementVM.Delegate, PGItemAdapter.Delegate, PhotoFragment.Delegate {

	private lateinit var binding: ActivityItemElementBinding
	private lateinit var viewModel: ItemElementVM
	private lateinit var photoFragment: PhotoFragment
	private lateinit var resourceAdapter: PGItemAdapter

	/**
	 * Registered as a field initializer so it exists before the activity starts. The callback only
	 * runs after a launch from a click, when viewModel and photoFragment are set. A null uri means
	 * no image was picked, and the current image is kept.
	 */
	private val pickMedia =
		registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
			if (uri != null) {
				viewModel.setUriImage(uri)
				photoFragment.setImage(viewModel.image)
			}
		}

	/**
	 * Drag is disabled (no drag directions, onMove returns false), so only a left swipe acts,
	 * deleting the resource at the row's adapter position in the view model.
	 */
	private var itemTouchHelperCallback: ItemTouchHelper.SimpleCallback =
		object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
			override fun onMove(
				recyclerView: RecyclerView,
				viewHolder: RecyclerView.ViewHolder,
				target: RecyclerView.ViewHolder
			): Boolean = false

			override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
				viewModel.deleteResource(viewHolder.absoluteAdapterPosition)
			}
		}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityItemElementBinding.inflate(layoutInflater)
		setContentView(binding.root)
		viewModel = ItemElementVM(this, this, (application as CustomApplication).imageCache)
		// Without extras or an "item_id" string, the screen treats the record as new.
		val idItem = intent.extras?.getString("item_id") ?: "new"
		viewModel.load(idItem)
		if (viewModel.new)
			// A new record requires extras; without them the !! throws, and a missing "type_item"
			// key gives getInt's default of 0.
			viewModel.setType(intent.extras!!.getInt("type_item"))

		// Runs after load and setType because setupUI hides views based on getTypeItem.
		setupUI()
		initRecyclerView()
	}

	override fun onStart() {
		super.onStart()
		viewModel.onStart()
		filter()
		val bitmap = viewModel.loadImage()
		photoFragment.setImage(bitmap)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Forwards the result of the ItemsActivity started with request code 0 by the add-resource
		// button.
		viewModel.onActivityResult(requestCode, resultCode, data)
	}

	private fun setupUI() {
		configureMenu()

		// setup currency
		val app = SettingsApp()
		app.getData(this)
		// When the app settings turn currency off, the currency field is hidden entirely.
		if (!app.data.currency) {
			val layoutCurrency = findViewById<TextInputLayout>(R.id.layout_set_currency)
			layoutCurrency.visibility = View.GONE
		}

		// Must be assigned here, before onStart and the picker callback call setImage.
		photoFragment = binding.photoFragment.getFragment<PhotoFragment>()
		photoFragment.delegate = this

		binding.photoFragment.setOnClickListener {
			pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
		}

		// A click position counts in the dropdown as filtered, so the clicked entry is looked up in
		// the view model's list.
		binding.cbSetCurrency.setAdapter(viewModel.getCurrencyAdapter())
		binding.cbSetCurrency.setOnItemClickListener { _, _, position, _ ->
			viewModel.setCurrency(viewModel.currencies.indexOf(binding.cbSetCurrency.adapter.getItem(position) as Currency))
		}

		binding.cbUnit.setOnItemClickListener { _, _, position, _ ->
			viewModel.setUnit(viewModel.units.indexOf(binding.cbUnit.adapter.getItem(position) as UnitMeasure))
		}
		binding.cbUnit.setAdapter(viewModel.getUnitAdapter())
		// Tapping the unit dropdown takes focus from the name and price fields.
		binding.cbUnit.setOnClickListener {
			binding.tiItemName.clearFocus()
			binding.tiPrice.clearFocus()
		}

		binding.tiItemName.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
				// Each change is passed through MyVF.rightText with a limit of 50 before storing;
				// the description uses 255. refreshView's setText also fires these watchers,
				// writing the same values back.
				viewModel.setName(MyVF.rightText(text.toString(), 50))
			}

			override fun afterTextChanged(s: Editable?) {}
		})
		binding.tiDescription.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
				viewModel.setDescription(
					MyVF.rightText(binding.tiDescription.text.toString(), 255))
			}

			override fun afterTextChanged(s: Editable?) {}
		})

		binding.tiPrice.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
				// Empty text stores 0f without calling fromMoneyFormatFloat on an empty string.
				if (binding.tiPrice.text.isNullOrEmpty())
					viewModel.setPriceSell(0f)
				else
					viewModel.setPriceSell(MyVF.fromMoneyFormatFloat(binding.tiPrice.text.toString()))
			}

			override fun afterTextChanged(s: Editable?) {}
		})

		binding.tiPriceBuy.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
				if (binding.tiPriceBuy.text.isNullOrEmpty())
					viewModel.setPriceBuy(0f)
				else
					viewModel.setPriceBuy(
						MyVF.fromMoneyFormatFloat(binding.tiPriceBuy.text.toString()))
			}

			override fun afterTextChanged(s: Editable?) {}
		})

		findViewById<MaterialButton>(R.id.b_add_image).setOnClickListener { viewModel.addImage() }
		binding.bSave.setOnClickListener { save() }
		findViewById<MaterialButton>(R.id.b_add_resource).setOnClickListener {
			// Opens ItemsActivity with request code 0 to pick a resource; the result comes back
			// through onActivityResult.
			startActivityForResult(
				Intent(this, ItemsActivity::class.java)
					.putExtra("change_item", true)
					.putExtra("type_item", "resource")
					.putExtra("choose_item", false), 0
			)
		}

		// only Products can have PG
		if (viewModel.getTypeItem() != Item.Types.Products.id) {
			val card = findViewById<LinearLayoutCompat>(R.id.card_materials)
			card.visibility = View.GONE
		}


	}

	private fun configureMenu() {
		// Adds no menu items and returns false, so selections are left to other handlers.
		addMenuProvider(object : MenuProvider {
			override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}

			override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
		})
	}

	private fun initRecyclerView() {
		val recyclerView = findViewById<RecyclerView>(R.id.rv_resources)
		val layoutManager = LinearLayoutManager(this)
		recyclerView.layoutManager = layoutManager
		// View.findViewById also matches the view itself, so this attaches to the same
		// recyclerView.
		ItemTouchHelper(itemTouchHelperCallback)
			.attachToRecyclerView(recyclerView.findViewById(R.id.rv_resources))

		resourceAdapter = PGItemAdapter(this)
		recyclerView.adapter = resourceAdapter
	}

	/**
	 * Materials and IncomeService show only the buy price, while OutcomeService and Products show
	 * only the sell price. Both service types also hide the unit field. Other types leave these
	 * views as they are.
	 */
	private fun filter() {
		if (viewModel.getTypeItem() == Item.Types.Materials.id || viewModel.getTypeItem() == Item.Types.IncomeService.id) {
			binding.gsOpLayoutPrice.visibility = View.GONE
			binding.layoutPriceBuy.visibility = View.VISIBLE
		}
		else if (viewModel.getTypeItem() == Item.Types.OutcomeService.id || viewModel.getTypeItem() == Item.Types.Products.id) {
			binding.layoutPriceBuy.visibility = View.GONE
			binding.gsOpLayoutPrice.visibility = View.VISIBLE
		}

		if (viewModel.getTypeItem() == Item.Types.OutcomeService.id || viewModel.getTypeItem() == Item.Types.IncomeService.id) {
			val layout = findViewById<TextInputLayout>(R.id.layout_unit)
			layout.visibility = View.GONE
		}
	}

	/**
	 * Checks run in order, and the first failure returns without saving. The setPriceBuy and
	 * setPriceSell calls re-parse the field text, and a false result aborts with no message from
	 * this method.
	 */
	private fun save() {
		if (viewModel.getName().isEmpty()) {
			Toast.makeText(this, getString(R.string.empty_name), Toast.LENGTH_LONG).show()
			return
		}
		val priceBy = MyVF.fromMoneyFormatFloat(binding.tiPriceBuy.text.toString())
		if (!viewModel.setPriceBuy(priceBy))
			return
		val price = MyVF.fromMoneyFormatFloat(binding.tiPrice.text.toString())
		if (!viewModel.setPriceSell(price)) {
			return
		}
		// check all currencies are the same as the production's
		if (viewModel.getTypeItem() == 3) {
			var sameCurrency = true
			for (pgItem in viewModel.pg.listItems) {
				if (pgItem.item.currency.name != viewModel.getCurrency()) {
					sameCurrency = false
					break
				}

			}
			if (!sameCurrency) {
				Toast.makeText(
					this,
					getString(R.string.currency_throughout_same),
					Toast.LENGTH_LONG
				).show()
				return
			}
		}
		// For example, a resource with quantity 0f blocks saving and shows its name in the
		// message.
		if (viewModel.getResourceList().isNotEmpty()) {
			viewModel.getResourceList().forEach {
				if (it.quantity <= 0f) {
					Toast.makeText(
						this,
						CustomApplication.resources.getString(R.string.set_quantity_for, it.item.name),
						Toast.LENGTH_LONG
					).show()
					return
				}
			}
		}
		// Reached only when every check above passed.
		viewModel.save()
	}

	/**
	 * The false argument on the dropdown setText calls keeps the dropdowns from filtering or
	 * opening.
	 */
	override fun refreshView() {
		title = viewModel.getTitle()
		binding.tiItemName.setText(viewModel.getName())
		binding.tiDescription.setText(viewModel.getDescription())
		binding.tiPrice.setText(viewModel.getPriceSell().toString())
		binding.tiPriceBuy.setText(viewModel.getPriceBuy().toString())
		binding.cbUnit.setText(viewModel.getUnit(), false)
		binding.cbSetCurrency.setText(viewModel.getCurrency(), false)

		// resources
		if (viewModel.getResourceList().isEmpty()) {
			findViewById<MaterialTextView>(R.id.tv_empty).visibility = View.VISIBLE
			findViewById<RecyclerView>(R.id.rv_resources).visibility = View.GONE
		} else {
			findViewById<MaterialTextView>(R.id.tv_empty).visibility = View.GONE
			findViewById<RecyclerView>(R.id.rv_resources).visibility = View.VISIBLE
		}
		// Gives the adapter the current list and then forces a full redraw.
		resourceAdapter.submitList(viewModel.getResourceList())
		(resourceAdapter).notifyDataSetChanged()
	}

	/**
	 * Called from the adapter delegate. It updates both the view model and the adapter's own
	 * element, so the row shows the new quantity without resubmitting the list.
	 */
	override fun updateResource(position: Int, quantity: Float) {
		viewModel.editQuantity(position, quantity)
		val element = resourceAdapter.list[position] as ProductionGroup.ProductionGroupItem
		element.quantity = quantity

	}

	override fun updateImage(bitmap: Bitmap?) {
		// Called by the photo fragment's delegate to store the chosen bitmap in the view model.
		viewModel.setBitmapImage(bitmap)
	}

	override fun onNavigationItemSelected(item: MenuItem): Boolean {
		// Marks any navigation item as handled without acting on it.
		return true
	}
}
