/*
 * Runs a chat between an anonymously signed-in user and the company's consultant, stored in
 * Firebase Realtime Database under messages, then the consultant id, then the user's uid. onStart
 * signs in and, only on success, builds the database reference and its listeners, attaches a
 * FirebaseRecyclerAdapter that renders the thread, and passes the uid to User.createUID. Outgoing
 * text is pushed as new children, while a child listener rewrites each unread consultant message
 * with both flags passed as true. onStop detaches the adapter and the child listener so the next
 * onStart can attach them again.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.firebase.ui.database.FirebaseRecyclerAdapter
import com.firebase.ui.database.FirebaseRecyclerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.ktx.Firebase
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.databinding.ActivityChatBinding
import com.jalnerel.smac_mini.models.Message
import com.jalnerel.smac_mini.ui.shared.presentation.WaitingFragment
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class ChatActivity : AppCompatActivity() {
    /**
     * View type for messages whose sentToClient is true, which inflates chat_from_row; every other
     * message gets type 0 and chat_to_row.
     */
    val layoutFrom = 1
    private val firebaseAuth = Firebase.auth
    /**
     * Set to the Firebase uid only after anonymous sign-in succeeds; the thread path and createUID
     * both depend on it.
     */
    private var uid = ""
    private val root = "messages"
    private lateinit var consultantId: String
    private lateinit var binding: ActivityChatBinding
    private lateinit var messagesLayout: RecyclerView
    private lateinit var buttonSend : FloatingActionButton
    private lateinit var firebaseRecyclerAdapter: FirebaseRecyclerAdapter<Message, ChatViewHolder>
    private lateinit var databaseReference: DatabaseReference
    /**
     * Kept so onStop can remove exactly the listener added in registerObservers; null before
     * sign-in completes and after onStop.
     */
    private var childEventListener: ChildEventListener? = null
    override fun onStart() {
        super.onStart()
        // Views are looked up and the click listener is set on every onStart; setOnClickListener
        // replaces the previous listener rather than adding another.
        buttonSend = findViewById(R.id.b_send)
        messagesLayout = findViewById(R.id.rv_messages)
        buttonSend.setOnClickListener {
            val messageInput = findViewById<EditText>(R.id.et_message)
            // Empty input, or any input before sign-in, is ignored; whitespace-only text is sent.
            if (messageInput.text.toString() == "") {
                return@setOnClickListener
            }
            if (!::databaseReference.isInitialized) {
                return@setOnClickListener
            }
            sendMessage(messageInput.text.toString())
            messageInput.setText("")
        }
        // Read before sign-in starts because registerObservers builds the thread path from it
        // inside the completion callback.
        consultantId = (application as CustomApplication).company.accountantId
        firebaseAuth.signInAnonymously().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Sign in success
                uid = firebaseAuth.uid!!
                // Order matters: registerObservers assigns databaseReference, which
                // displayAllMessages uses as the adapter query and sendMessage pushes to.
                registerObservers()
                displayAllMessages()
                sendUID(uid)
            } else {
                // If sign in fails
                Toast.makeText(
                    baseContext, "Authentication failed",
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.menu_chat)
    }
    private fun registerObservers(){
        // Each uid gets its own thread under the consultant, so a new anonymous uid starts an
        // empty conversation.
        databaseReference = FirebaseDatabase.getInstance().reference.child(root).child(consultantId).child("$uid")
        val waitingFragment = WaitingFragment()
        waitingFragment.show(supportFragmentManager, waitingFragment.tag)
        // One-time read of the whole thread: if nothing exists yet, the start_mes greeting is
        // pushed with sentToClient true so it renders as a consultant message; the waiting dialog
        // is dismissed on both outcomes.
        databaseReference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                waitingFragment.dismiss()
                if(snapshot.value == null)
                    sendMessage(CustomApplication.resources.getString(R.string.start_mes), true)
            }

            override fun onCancelled(error: DatabaseError) {
                waitingFragment.dismiss()
                Toast.makeText(baseContext, R.string.error_auth, Toast.LENGTH_LONG).show()
            }

        })
        // Called once for each existing child and then for each new one; a child missing any of
        // the four fields, or holding a value of another type, is skipped by the early returns.
        childEventListener = databaseReference.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                val message = snapshot.value as? HashMap<*, *>
                val key = snapshot.key ?: return
                val sendDate = message?.get("dateTime") as? String ?: return
                val isRead = message["isRead"] as? Boolean ?: return
                val sentToClient = message["sentToClient"] as? Boolean ?: return
                val text = message["text"] as? String ?: return

                // Only consultant messages not yet read are rewritten; overwriting an existing
                // child raises onChildChanged, not onChildAdded, so this does not retrigger
                // itself.
                if (sentToClient && !isRead)
                    updateReadMark(key, sendDate, text)

            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onChildRemoved(snapshot: DataSnapshot) {}
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onCancelled(error: DatabaseError) {}
        })
    }
    private fun displayAllMessages() {
        // The adapter mirrors every child of the thread as a Message, ordered by key; push keys
        // sort by creation time, so the list is chronological.
        val options: FirebaseRecyclerOptions<Message> = FirebaseRecyclerOptions.Builder<Message>().setQuery(databaseReference, Message::class.java).build()
        firebaseRecyclerAdapter = object : FirebaseRecyclerAdapter<Message, ChatViewHolder>(options) {

            @NonNull
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
                val chatViewHolder: ChatViewHolder
                if(viewType == layoutFrom){
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_from_row, parent, false)
                    chatViewHolder = ChatViewHolder(view)
                }
                else{
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_to_row, parent, false)
                    chatViewHolder = ChatViewHolder(view)
                }
                return chatViewHolder
            }

            override fun getItemViewType(position: Int): Int {
                val messageInfo: Message = getItem(position)
                // For example, the start_mes greeting has sentToClient true and gets type 1, while
                // the user's own typed text gets 0.
                return if (messageInfo.sentToClient) {
                    layoutFrom
                } else {
                    0
                }
            }

            override fun onBindViewHolder(v: ChatViewHolder, position: Int, model: Message) {
                val userTextView = v.itemView.findViewById<TextView>(R.id.message_user)
                val textTextView = v.itemView.findViewById<TextView>(R.id.message_text)
                val dateTextView = v.itemView.findViewById<TextView>(R.id.message_time)
                val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
                // The stored string carries an offset, but LocalDateTime keeps only the wall-clock
                // part, so the time is shown as the sender's device recorded it, minus the T and
                // offset.
                val dateTime = LocalDateTime.parse(model.dateTime, dateTimeFormatter)
                dateTextView.text = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(dateTime).toString()
                textTextView.text = model.text
                if(model.sentToClient)
                    userTextView.text = "Консультант"
                else{
                    userTextView.text = "Ви"
                    val ivDoubleCheck = v.itemView.findViewById<AppCompatImageView>(R.id.message_double_check)
                    ivDoubleCheck.visibility = if(model.isRead) View.VISIBLE else View.GONE
                }
            }
        }
        messagesLayout.layoutManager = LinearLayoutManager(this)
        messagesLayout.adapter = firebaseRecyclerAdapter

        messagesLayout.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // On each insertion the list scrolls toward the end; itemCount is one past the
                // last index.
                binding.rvMessages.layoutManager!!.smoothScrollToPosition(binding.rvMessages, null, findViewById<RecyclerView>(R.id.rv_messages).adapter!!.itemCount)
            }
        })

        // The adapter receives no data until this call; onStop pairs it with stopListening.
        firebaseRecyclerAdapter.startListening()
    }
    /**
     * The timestamp uses the pattern onBindViewHolder parses; push() makes a new unique,
     * time-ordered key, so messages never overwrite each other. Requires databaseReference, which
     * the send button checks first.
     */
    fun sendMessage(messageText: String, sentToClient: Boolean = false) {
        val currentMoment: ZonedDateTime = ZonedDateTime.now()
        val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
        val dateTimeString: String = currentMoment.format(dateTimeFormatter)
        val message = Message(dateTime = dateTimeString, sentToClient = sentToClient, text = messageText)
        databaseReference.push().setValue(message)
    }
    private fun updateReadMark(key: String, sendDate: String, text: String) {
        val message = Message(sendDate, true, true, text)
        // Overwrites the whole child at key, so the message keeps only the date and text passed
        // here plus the two true flags.
        databaseReference.child(key).setValue(message)
    }
    override fun onStop() {
        super.onStop()
        // The isInitialized check covers a stop before sign-in finished, when displayAllMessages
        // never ran.
        if (::firebaseRecyclerAdapter.isInitialized) firebaseRecyclerAdapter.stopListening()
        childEventListener?.let { databaseReference.removeEventListener(it) }
        childEventListener = null
    }

    private fun sendUID(uid: String) {
        object: AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                // Registers the uid together with the company's sk_user; success does nothing, and
                // an error result is shown as a long toast.
                return User.createUID((this@ChatActivity.application as CustomApplication).company.sk_user, uid)
            }

            override fun onSuccess(context: AppCompatActivity) {

            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }

            override fun executeContext(activity: AppCompatActivity) {
                super.executeContext(activity)
            }
        }.executeContext(this)
    }
}
