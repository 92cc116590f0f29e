/*
 * Shows the clients who have chat threads under the current company's Messages node in Firebase,
 * with search, a name sort and swipe-to-delete. addDataSet reads the chats once, collects the user
 * ids that have threads and writes each thread's last message text onto the matching adapter row.
 * sync then loads Client records for those ids in onBackgroundContext, carries last messages
 * across, hands the list to the adapter, deletes threads whose user did not load, and re-sorts.
 * The chosen sort field and direction are saved per screen through UsersSort and restored on
 * create. When started with the choose_user extra, back closes the screen without opening the
 * directories screen.
 */
package com.jalnerel.smac_mini.ui.main_menu.chat

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.models.Message
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.ui.main_menu.DirectoriesActivity

class ClientsActivity : MainActivity(), ClientAdapter.OnNoteListener {
    /**
     * Set in onStart from the choose_user extra; when true, back only finishes this screen.
     */
    var single: Boolean = false
    lateinit var sortCard: ConstraintLayout
    lateinit var cb_sort: AutoCompleteTextView
    lateinit var cb_sort_type: AutoCompleteTextView
    /**
     * Client records from the last successful sync; the swipe handler reads it by row position,
     * and it is only assigned when the load returns a non-empty list.
     */
    lateinit var list: ArrayList<Client>
    /**
     * User ids taken from the keys of the last chat read; sync copies it to choose which clients
     * to load.
     */
    var idList: ArrayList<Int> = arrayListOf()
    /**
     * Holds the saved sort field and direction, stored under this activity's localClassName.
     */
    val usersSort: UsersSort = UsersSort()
    lateinit var adapter: ClientAdapter
    /**
     * Only NAME is offered, so sort() has a single field branch.
     */
    var sortList: ArrayList<SortedFilters> = arrayListOf(SortedFilters.NAME)

    @SuppressLint("UseCompatLoadingForDrawables", "MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base layout's frame is emptied so the list layout becomes this screen's only
        // content.
        frameLayout.removeAllViews()
        layoutInflater.inflate(R.layout.activity_list_doc, frameLayout)
        title = "Клієнти"

        findViewById<MaterialToolbar>(R.id.toolbar).title = title

        (findViewById<MaterialToolbar>(R.id.toolbar).menu.findItem(R.id.navigation_search).actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Filters on every keystroke; returning false lets the SearchView carry on with its
            // default handling.
            override fun onQueryTextChange(newText: String): Boolean {
                adapter.filter.filter(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })

        findViewById<MaterialToolbar>(R.id.toolbar).setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.navigation_sort -> {
                    // The sort item toggles the sort card: GONE becomes VISIBLE, any other state
                    // becomes GONE.
                    sortCard.visibility = if (sortCard.visibility == View.GONE) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

                // Manual refresh runs the same chat read and client reload as onStart.
                R.id.navigation_sync -> {
                    addDataSet()
                }
            }
            true
        }

        findViewById<FloatingActionButton>(R.id.b_action).visibility = View.GONE
        sortCard = findViewById(R.id.card_sort)
        cb_sort = findViewById(R.id.cb_sort)
        // Picking a field or a direction re-sorts at once and saves the choice.
        cb_sort.setOnItemClickListener { _, _, _, _ ->
            sort()
        }
        cb_sort.setAdapter(
            ArrayAdapter<Any?>(
                this,
                R.layout.dropdown_madb_gns_unit, sortList
            )
        )

        cb_sort_type = findViewById(R.id.cb_sort_type)
        cb_sort_type.setOnItemClickListener { _, _, _, _ ->
            sort()
        }
        cb_sort_type.setAdapter(
            ArrayAdapter<Any?>(
                this,
                R.layout.dropdown_madb_gns_unit, SortType.values()
            )
        )

        // Saved settings must be read before the dropdowns take their text below.
        usersSort.getData(this)

        // The false argument sets the text without filtering the dropdown; a screen with no saved
        // entry falls back to NAME and ASCENDING.
        cb_sort.setText(
            if (usersSort.getObject(localClassName) == null) SortedFilters.NAME.toString() else usersSort.getObject(
                localClassName
            ).toString(), false
        )
        cb_sort_type.setText(
            if (usersSort.getType(localClassName) == null) SortType.ASCENDING.toString() else usersSort.getType(
                localClassName
            ).toString(), false
        )

        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnNavigationItemSelectedListener(bottom_click)

        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        // A missing extras bundle throws on !!, which the catch turns into false.
        single = try {
            intent.extras!!.getBoolean("choose_user")
        } catch (e: Exception) {
            false
        }
        // addDataSet starts a sync of its own, so two syncs run here, each with the ids idList
        // holds when it is called.
        addDataSet()

        sync()
    }

    override fun onBackPressed() {
        // Outside choose mode the directories screen is opened before this one finishes; in choose
        // mode the previous screen on the back stack shows again.
        if (!single) {
            startActivity(Intent(this, DirectoriesActivity::class.java))
        }
        finish()
    }

    fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        // Rows are swiped left to delete their chat; see itemTouchHelperCallback.
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_list))
        adapter = ClientAdapter(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
    }

    /**
     * Sorts adapter.list and adapter.listSearch by name in the chosen direction and redraws every
     * row; a field other than NAME leaves the order unchanged but is still saved.
     */
    fun sort() {
        if (cb_sort.text.toString() == SortedFilters.NAME.toString()) {
            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                adapter.list.sortBy {
                    it.name
                }
                adapter.listSearch.sortBy {
                    it.name
                }
                adapter.notifyDataSetChanged()
            } else {
                adapter.list.sortByDescending {
                    it.name
                }
                adapter.listSearch.sortByDescending {
                    it.name
                }
                adapter.notifyDataSetChanged()
            }
        }
        // Dropdown text is matched back to enum values by typeName; text that matches none is
        // saved as NAME or ASCENDING.
        usersSort.setValue(this, localClassName,
            sortList.find { it.typeName == cb_sort.text.toString() }
                ?: SortedFilters.NAME,
            SortType.values().find { it.typeName == cb_sort_type.text.toString() }
                ?: SortType.ASCENDING
        )
        usersSort.load(this)
    }

    /**
     * No drag direction is enabled and swipe is LEFT only, so the true returned by onMove has no
     * effect.
     */
    private val itemTouchHelperCallback = object :
        ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // The id comes from list, the last sync result, at the swiped row's adapter position.
            val userId = list[viewHolder.absoluteAdapterPosition].id
            Log.d("Test", "user id is $userId")
            val databaseReference = FirebaseDatabase.getInstance().getReference().child("Messages")
            // Writing null deletes the user's whole thread, Messages/<sk_buhid>/<userId>.
            databaseReference
                .child((application as CustomApplication).company.sk_buhid.toString())
                .child(userId.toString())
                .setValue(null)
            // Later chat reads no longer find this id, so syncs that follow stop asking for this
            // client.
            addDataSet()
        }
    }

    /**
     * Reads the company's chats once, refreshes idList and the last-message text of matching rows,
     * and starts a client reload.
     */
    fun addDataSet() {
        val databaseReference = FirebaseDatabase.getInstance().getReference().child("Messages")
        val messageList = databaseReference.child((application as CustomApplication).company.sk_buhid.toString())
        messageList.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Each read gives the whole set of chats, so the ids of the one before go.
                idList.clear()
                for (snapshot in dataSnapshot.children) {
                    idList.add(snapshot.key!!.toInt())
                    // Messages sit under index keys 0 to n-1, so the child named childrenCount - 1
                    // is the last one: a thread with 3 messages reads key 2. A missing message, or
                    // a user not yet in adapter.list, throws and is skipped by the empty catch.
                    try {
                        // Each child key under the company node is read as an integer user id.
                        val messages =
                            snapshot.child((snapshot.childrenCount - 1).toString()).getValue(Message::class.java)!!
                        Log.d("Test", "last message ${messages.text}")

                        val fList = adapter.list.find {
                            it.id == snapshot.key!!.toInt()
                        }!!
                        fList.lastMessage = snapshot.child((snapshot.childrenCount - 1).toString()).getValue(Message::class.java)!!.text
                        adapter.notifyDataSetChanged()
                    }
                    catch (e: Exception){}
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.d("Test", "onCancelled", databaseError.toException())
            }
        })

        // sync copies idList when called, while the read above reports later through its listener,
        // so ids from this read reach only a sync that starts after onDataChange has run.
        try {
            sync()
        } catch (e: Exception) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
        }
    }

    override fun onNoteClick(position: Int) {
        super.onNoteClick(position)
        // The id is taken from adapter.list, so the position must index the rows the adapter
        // shows.
        startActivity(
            Intent(this, DevelopChatActivity::class.java).putExtra(
                "user_id",
                adapter.list[position].id
            )
        )
    }

    fun sync() {
        // The ids asked for are copied on the main thread, where the chat listener adds to idList.
        val ids = ArrayList(idList)
        object : AsyncInterface {
            // Loads Client records for the copied ids; a null or empty result takes the error path
            // and leaves list as it was.
            override suspend fun onBackgroundContext(): ContextResult {
                val clients = Client.toList(ids)
                if (clients.isNullOrEmpty()){
                    return ContextResult.ERROR_SAVE
                }
                list = clients
                return ContextResult.SUCCESS_SAVE
            }

            override fun onSuccess(context: AppCompatActivity) {
                // The chat read may have filled the last messages of the clients held, searched or
                // not; the fresh ones keep them.
                list.forEach { c -> adapter.listSearch.find { it.id == c.id }?.let { c.lastMessage = it.lastMessage } }
                adapter.submitList(list)
                adapter.notifyDataSetChanged()

                // Drop chats of asked-for users that are no longer among the clients
                for (int in ids) {
                    val fList = list.find {
                        it.id == int
                    }
                    // A user id with a thread but no loaded client has its thread removed, so the
                    // next chat read no longer lists it.
                    if (fList == null) {
                        val databaseReference =
                            FirebaseDatabase.getInstance().getReference().child("Messages")
                        databaseReference
                            .child((application as CustomApplication).company.sk_buhid.toString())
                            .child(int.toString())
                            .removeValue()
                    }
                }

                // Sorting last applies the saved order to the new rows and writes the settings
                // again.
                sort()
            }

            // Reached when the ids load no clients, since onBackgroundContext returns ERROR_SAVE
            // then.
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(this)
    }
}
