/*
 * Shows one user's chat, stored in the Firebase Realtime Database under Messages/sk_buhid/sk_user,
 * with each message keyed by its numeric id, and lets the user send new messages. onStart reads
 * the two path keys from the application's company, wires the send button, sends any message
 * passed in the intent once, and then builds the list adapter. countMes is shared by the intent
 * listener, row binding and sendMessage: each new message is written at countMes + 1. The path
 * keys must be set before displayAllMessages or sendMessage run, or both use the wrong node.
 */
package com.jalnerel.smac_mini.ui.main_menu.chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.firebase.ui.database.FirebaseRecyclerAdapter
import com.firebase.ui.database.FirebaseRecyclerOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.models.Message
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.ui.main_menu.MainMenuActivity

class ChatActivity : MainActivity() {
    private lateinit var activityMain: ConstraintLayout
    /**
     * View type for rows whose direction is true; every other message gets view type 0.
     */
    private val layoutFrom = 1
    private lateinit var buttonSend: FloatingActionButton

    /**
     * Root node under which all conversations are stored.
     */
    var nameMessages: String = "Messages"
    var sk_buhid = ""
    var sk_user = ""
    /**
     * Highest message id known so far, where -1 means none; with ids 0..4 loaded it becomes 4, so
     * the next message is written under key "5".
     */
    var countMes = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Empties the shared frame so only the chat layout is shown in it.
        getFrameLayout().removeAllViews()
        layoutInflater.inflate(R.layout.activity_chat, getFrameLayout())  // свой интерфейс накладываем
        title = getString(R.string.menu_chat)

        activityMain = findViewById(R.id.chat_activity)

        val bottomNavigationView: BottomNavigationView = findViewById(R.id.bottom_navigation)
        bottomNavigationView.setOnNavigationItemSelectedListener(bottom_click)
    }

    override fun onStart() {
        super.onStart()

        // Both path keys come from the CustomApplication company; a null company throws before anything is
        // shown.
        sk_buhid = (application as CustomApplication).company!!.sk_buhid.toString()
        sk_user =  (application as CustomApplication).company!!.sk_user.toString()

        // Runs on every onStart, so the click listener is set again each time the activity comes
        // back.
        buttonSend = findViewById(R.id.b_send)
        buttonSend.setOnClickListener {
            var editText: EditText = findViewById(R.id.et_message)
            // Only a fully empty field is ignored; text of spaces alone is still sent.
            if (editText.text.toString() == "") return@setOnClickListener
            sendMessage(editText.text.toString())
            editText.setText("")
        }

        try {
            // An intent with no extras throws here and is swallowed, so the chat still opens. A
            // "message" extra is sent once, after the stored messages have been counted.
            if (intent.extras!!.getString("message") != null) {
                val message = intent.extras!!.getString("message")!!
                // onStart runs again whenever the activity returns to the foreground, and the
                // intent keeps its extras, so removing this one stops the same message being sent
                // twice.
                intent.removeExtra("message")
                FirebaseDatabase.getInstance().reference
                    .child(nameMessages)
                    .child(sk_buhid)
                    .child(sk_user)
                    .addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            // With 3 stored children this gives 2, so the message goes under key
                            // "3"; a higher count already found by row binding is kept.
                            countMes = maxOf(countMes, snapshot.childrenCount.toInt() - 1)
                            sendMessage(message)
                        }

                        // On a cancelled read the intent message is dropped unsent.
                        override fun onCancelled(error: DatabaseError) { }
                    })
            }
        } catch (ex: Exception) { }

        // заполнение списка messages
        displayAllMessages()
    }

    /**
     * Binds the user's message node to the RecyclerView, picks a row layout by message direction,
     * marks consultant messages as read, and scrolls down as rows arrive.
     */
    private fun displayAllMessages() {
        val databaseReference = FirebaseDatabase.getInstance()
            .reference
            .child(nameMessages)
            .child(sk_buhid)
            .child(sk_user)
        val query: Query = databaseReference
        val options =
            FirebaseRecyclerOptions.Builder<Message>()
                .setQuery(query, Message::class.java)
                .build()
        firebaseRecyclerAdapter = object : FirebaseRecyclerAdapter<Message, ChatViewHolder>(options) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
                val chatViewHolder: ChatViewHolder
                if (viewType == layoutFrom) {
                    val from = LayoutInflater.from(parent.context).inflate(R.layout.chat_from_row, parent, false)
                    chatViewHolder = ChatViewHolder(from)
                } else {
                    val to = LayoutInflater.from(parent.context).inflate(R.layout.chat_to_row, parent, false)
                    chatViewHolder = ChatViewHolder(to)
                }
                return chatViewHolder
            }

            override fun getItemViewType(position: Int): Int {
                val message: Message = getItem(position)
                return if (message.direction) layoutFrom else 0
            }

            override fun onBindViewHolder(v: ChatViewHolder, position: Int, model: Message) {
                var m_user: TextView = v.itemView.findViewById(R.id.message_user)
                var m_text: TextView = v.itemView.findViewById(R.id.message_text)
                var m_time: TextView = v.itemView.findViewById(R.id.message_time)

                // расчет count
                countMes = firebaseRecyclerAdapter!!.itemCount - 1
                if (model.id > (countMes - 1)) {
                    countMes = model.id
                }

                // Shows the first 16 characters of the timestamp; substring throws if the stored
                // string is shorter.
                m_time.text = model.datetime.substring(0, 16)

                m_text.text = model.text

                // Messages with direction true come from the consultant.
                if (model.direction) {  // от консультанта
                    m_user.text = "Консультант"
                    model.readed = true
                    // помечаем что прочитали сообщение
                    var databaseReference = FirebaseDatabase.getInstance().reference
                        .child(nameMessages)
                        .child(sk_buhid)
                        .child(sk_user)
                        .child(model.id.toString())
                    // Writes the whole message back under its id, so the stored copy records that
                    // it has been read.
                    databaseReference.setValue(model)
                } else {
                    // Messages the user sent are labelled as the user's own.
                    m_user.text = "Ви"
                }

            }
        }
        firebaseRecyclerAdapter!!

        var mRecyclerView: RecyclerView = findViewById(R.id.rv_messages)
        mRecyclerView.setLayoutManager(LinearLayoutManager(this))
        mRecyclerView.setAdapter(firebaseRecyclerAdapter)

        // Each insertion, including the first load, scrolls the list toward its last row.
        findViewById<RecyclerView>(R.id.rv_messages).adapter!!.registerAdapterDataObserver(
            object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    val layout_manager =
                        findViewById<RecyclerView>(R.id.rv_messages).layoutManager
                    layout_manager!!.smoothScrollToPosition(
                        findViewById(R.id.rv_messages),
                        null,
                        findViewById<RecyclerView>(R.id.rv_messages).adapter!!.itemCount
                    )
                }
            }
        )
    }

    /**
     * Writes the text as a new message under key countMes + 1. countMes is not advanced here; it
     * only moves when the new row is bound or the intent listener runs.
     */
    fun sendMessage(text : String) {
        val reference = FirebaseDatabase.getInstance().reference
            .child(nameMessages)
            .child(sk_buhid)
            .child(sk_user)
            .child((countMes + 1).toString())
        val chatMessage = Message(countMes + 1, text)
        reference.setValue(chatMessage)

        // Shows a notice when the hour is 18 or later or before 9, so 17:30 shows nothing and
        // 18:05 shows it.
        if (chatMessage.myDateTime.hour > 17 || chatMessage.myDateTime.hour < 9)
            Toast.makeText(this, getString(R.string.chat_message), Toast.LENGTH_LONG
            ).show()
    }

    /**
     * Back always opens the main menu and closes the chat instead of returning to the previous
     * screen.
     */
    override fun onBackPressed(){
        startActivity(Intent(this, MainMenuActivity::class.java))
        finish()
    }

}
