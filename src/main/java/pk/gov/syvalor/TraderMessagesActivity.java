/*
 * Lists messages for the signed-in user's role from the local CustomsDatabase and lets the user
 * read them, mark them as read and load more. Tapping a row shows the full text in a reused
 * dialog. When online and the message is unread, the tap also flags it in the database, sends its
 * id to the server through RequestTask and repaints the visible row. The "Load More" footer asks
 * the server for entries beyond the database's first message id, then appends the parsed entries
 * to the shared messages list and the database. Pull-to-refresh reloads the list from the
 * database, and a scroll listener enables it only when the list is at its top.
 */
package pk.gov.syvalor;

import app.customs.CustomsDatabase;
import app.customs.LookupEntry;
import app.customs.PathBuilder;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TraderMessagesActivity extends AppCompatActivity {

    NetworkActivity  network;
    ListView messageList;
    CustomsDatabase  database;
    /**
     * Backs the adapter and is indexed by click position. It is replaced on refresh and appended
     * to by LoadMessagesTask, so its order must match the rows on screen.
     */
    ArrayList<LookupEntry> messages;
    MessageAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
    * Marks the message with the specified id as read, locally and on the server.
    * @param messageId id of the message to mark as read
     * */
    public void markMessageRead(String messageId){

        // The local flag is set before the request is sent, so the message stays read locally even
        // if the request fails. RequestTask does not look at the reply.
        database.markMessageRead(messageId);
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.setPath("GET");
        pathBuilder.setHost(getResources().getString(R.string.action_uri) + "Messages");
        pathBuilder.addParam("Msg_ID",messageId);

        new RequestTask().execute(new PathBuilder[]{pathBuilder});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        network = new NetworkActivity();
        database = new CustomsDatabase(this);
        setContentView(R.layout.activity_traders_messages);

        // Set up the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        messageList = (ListView)findViewById(R.id.listView_traders_messages);
        // Get swipe layout
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeContainer_msgs);

        // Created in code and added below the list as a footer, so it scrolls with the rows.
        final Button load                           = new Button(this);
        load.setText("Load More");
        // If roleId is "2" in any case, userRoleId fills the sender slot; otherwise it fills the
        // receiver slot, and the other slot stays "0". If roleId is null or empty, both stay "0".
        // For example, roleId "3" with userRoleId "17" gives sender "0" and receiver "17".
        String senderUserRole                       =   "0";// Default role
        String receiverUserRole                     =   "0"; // Default role

        // Role "2" fills the sender role, any other role the receiver role

        if(ActivityAfterLogin.roleId != null && !ActivityAfterLogin.roleId.isEmpty())

            if(ActivityAfterLogin.roleId.equalsIgnoreCase("2"))
                senderUserRole = ActivityAfterLogin.userRoleId;
            else
                receiverUserRole = ActivityAfterLogin.userRoleId;

        // Final copies, so the click listener below can capture them.
        final String sendUserRole   = senderUserRole;
        final String recvUserRole   = receiverUserRole;

        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messageId = database.getFirstMessageId();
                // No request is sent when the database returns "0".
                if(messageId.equalsIgnoreCase("0"))
                    return;
                PathBuilder pathBuilder = new PathBuilder();
                pathBuilder.setPath("GET");
                // The path is built as "Messages/" + sender + "/" + receiver + "/" + id + "~2".
                // For example, sender "0", receiver "17" and id "350" give base +
                // "Messages/0/17/350~2".
                pathBuilder.setHost(getResources().getString(R.string.action_uri) + "Messages/" + sendUserRole + "/" + recvUserRole + "/" + messageId + "~2");
                new LoadMessagesTask().execute(new PathBuilder[]{pathBuilder});

            }
        });

        // Added before setAdapter, because older Android versions reject footers added after an
        // adapter is set.
        messageList.addFooterView(load);
        messages    =database.getMessages(ActivityAfterLogin.userRoleId);
        adapter     =   new MessageAdapter(this,android.R.layout.simple_list_item_1,messages);
        messageList.setAdapter(adapter);

        // Clear all previous shown notifications
        NotificationManager manager =   (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app is currently showing, not only message notifications.
        manager.cancelAll();

        // show message in dialog

        final Dialog dialog    =   new Dialog(this,R.style.customDialogStyle);

        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                dialog.setContentView(R.layout.activity_custom_hsdescription);
                dialog.setTitle("Message");

                TextView textViewMessage = (TextView) dialog.findViewById(R.id.textView_fullhsdesc);
                textViewMessage.setText(messages.get(position).getMessageDetails() + "");

                dialog.show();
                // Make this unread messages read from server if not

                /*
                * Now Checking if
                * network is available then
                * we mark the message read
                * */

                if (network.isNetworkAvailable(TraderMessagesActivity.this)) {
                    // If Message is already read no need to mark again
                    if (messages.get(position).getIsRead().equalsIgnoreCase("false")) {
                        markMessageRead(messages.get(position).getUserMessageId());
                        messages.get(position).setIsRead("true");


                        // getChildAt indexes only the visible rows, so the first visible position
                        // is subtracted. For example, position 12 with row 9 first on screen gives
                        // child 3. The result is null for an off-screen row, which getView later
                        // draws as read because isRead is already set.
                        View v =   messageList.getChildAt(position - messageList.getFirstVisiblePosition());
                        if(v != null){
                            TextView senderName = (TextView)v.findViewById(R.id.msg_sender_name);
                            View msgView        = (View)v.findViewById(R.id.msg_view);
                            ImageView senderImage =   (ImageView)v.findViewById(R.id.imageView1_sender);
                            msgView.setBackgroundColor(Color.GRAY);
                            senderName.setTypeface(null, Typeface.NORMAL);
                            senderImage.setImageResource(R.drawable.email);
                        }


                    }

                }
            }
        });


        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // getChildAt(0) is null when the list has no rows, and the refresh state is then
                // left as it was.
                if(null != messageList.getChildAt(0)){
                    // Refresh is allowed only when the first row is fully at the top. Otherwise a
                    // downward drag in the middle of the list scrolls it instead of refreshing.
                    refreshLayout.setEnabled(messageList.getFirstVisiblePosition() == 0 && messageList.getChildAt(0).getTop() == 0);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reassigning the field also switches the item-click listener to the new list,
                // because that listener reads messages at click time.
                messages    =database.getMessages(ActivityAfterLogin.userRoleId);
                adapter     =   new MessageAdapter(TraderMessagesActivity.this,android.R.layout.simple_list_item_1,messages);
                messageList.setAdapter(adapter);
                refreshLayout.setRefreshing(false);
            }
        });

        // Colors of refresh
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_red_light);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_network, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                // When ActivityAfterLogin is flagged as stopped, it is started again and this
                // screen finishes. Otherwise Up acts as back.
                if (ActivityAfterLogin.isStopped) {

                    startActivity(new Intent(this, ActivityAfterLogin.class));
                    finish();
                } else
                    onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    // Custom adapter to show the value on listview
    class MessageAdapter extends ArrayAdapter<LookupEntry>{

        /**
         * The same list instance that the ArrayAdapter holds, so changes to messages show here
         * too.
         */
        List<LookupEntry> items;

        public MessageAdapter(Context context, int resource, List<LookupEntry> objects) {
            super(context, resource, objects);
            items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater =   (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Builds a fresh row for every call and fills it from the entry at the same position.
            View v                  =   inflater.inflate(R.layout.activity_trader_messages_custom_view,parent,false);
            TextView msgSenderName  =   (TextView)v.findViewById(R.id.msg_sender_name);
            TextView msg            =   (TextView)v.findViewById(R.id.msg);
            TextView msgDate        =   (TextView)v.findViewById(R.id.msg_date);
            View msgView            =  (View)v.findViewById(R.id.msg_view);
            ImageView senderImage   =   (ImageView)v.findViewById(R.id.imageView1_sender);
            LookupEntry item        =   items.get(position);
            msgSenderName.setText(item.getSenderName());
            // Format message date
            String receivedDate = item.getEntryDate().substring(0,19).replace("T"," ");
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            try {

                // The pattern reads only up to the minutes and ignores the trailing seconds, so
                // the displayed date drops them. If parsing fails, the date view keeps its layout
                // text.
                msgDate.setText(inputFormat.format(inputFormat.parse(receivedDate)) + " ");


            } catch (Exception e) {
                e.printStackTrace();
            }

            // The exact subject "Your Password has been changed" (trimmed, any case) is shown
            // whole. Subjects of 27 or more characters are cut to 27, a 26-character subject is
            // cut to 25, and shorter subjects are shown unchanged. For example, a 30-character
            // subject shows 27 characters.
            if(item.getMessageSubject().trim().equalsIgnoreCase("Your Password has been changed"))
                msg.setText(item.getMessageSubject());
            else
            if(item.getMessageSubject().length() >= 27)
                msg.setText(item.getMessageSubject().substring(0,27));
            else
            if(item.getMessageSubject().length()==26){
                msg.setText(item.getMessageSubject().substring(0,25));
            }
            else
                msg.setText(item.getMessageSubject());

            // Read entries get a gray background, a normal typeface and the email icon. Unread
            // rows keep the layout's defaults because each row is freshly inflated.
            if(item.getIsRead().equalsIgnoreCase("true")){
                msgView.setBackgroundColor(Color.GRAY);
                msgSenderName.setTypeface(null,Typeface.NORMAL);
                senderImage.setImageResource(R.drawable.email);
            }
            return v;
        }
    }

    // Loading new bunch of messages if available and immediately update (UI)
    class LoadMessagesTask extends AsyncTask{

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TraderMessagesActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {

            // The cast works because execute receives the PathBuilder[] itself as its varargs
            // array.
            return sendRequest((PathBuilder[])params);
        }

        protected String sendRequest(PathBuilder[] params){
            return network.sendRequest(params[0]);
        }

        protected void handleResponse(String response){
            super.onPostExecute(response);
            parseMessages(response);
        }

        @Override
        protected void onPostExecute(Object response) {
            handleResponse((String)response);
        }

        /**
         * Adds server entries only when the database already holds at least one message. Entries
         * with a null subject or details are skipped, and a null SenderName becomes "System
         * Generated Message". New entries go to the end of messages, and an insert failure in the
         * database still leaves the entry in the list.
         */
        public void parseMessages(String response){

            try {

                JSONArray array = new JSONArray(response);
                if(database.countMessages() > 0){
                    for(int i = 0; i < array.length(); i++){

                        if(!array.getJSONObject(i).isNull("Message_Subject") && !array.getJSONObject(i).isNull("Message_Details")) {
                            // Retrieve sender name
                            String senderName = array.getJSONObject(i).isNull("SenderName") ? "System Generated Message" : array.getJSONObject(i).getString("SenderName");
                            LookupEntry lookupEntry = new LookupEntry();
                            // getString throws for a missing key. The outer catch then closes the
                            // dialog and skips the list rebuild, while entries already added
                            // earlier in the loop stay in messages.
                            lookupEntry.setUserMessageId(array.getJSONObject(i).getString("User_Message_ID"));
                            lookupEntry.setMessageSubject(array.getJSONObject(i).getString("Message_Subject"));
                            lookupEntry.setMessageDetails(array.getJSONObject(i).getString("Message_Details"));
                            lookupEntry.setReceiverUserRoleId(array.getJSONObject(i).getString("Receiver_User_Role_ID"));
                            lookupEntry.setReceiverName(array.getJSONObject(i).getString("RecieverName"));
                            lookupEntry.setSenderName(senderName);
                            lookupEntry.setSenderUserRoleId(array.getJSONObject(i).getString("Sender_User_Role_ID"));
                            lookupEntry.setIsRead(array.getJSONObject(i).getString("IsRead"));
                            lookupEntry.setEntryDate(array.getJSONObject(i).getString("Entry_Date"));
                            // Add message object to the messages array list
                            messages.add(lookupEntry);
                            try {
                                // insert message object to database
                                database.insertMessage(lookupEntry);
                            } catch (Exception ex) {

                            }
                        }
                    }

                    // Saved before the adapter is swapped, because setAdapter scrolls the list
                    // back to the top. The next row is then placed at the top; for example, first
                    // visible 4 leads to row 5 at the top.
                    int indexFrom = messageList.getFirstVisiblePosition();
                    adapter = new MessageAdapter(TraderMessagesActivity.this,android.R.layout.simple_list_item_1,messages);
                    messageList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    messageList.setSelectionFromTop(indexFrom + 1, 0);
                    progressDialog.dismiss();

                }
            }
            catch (Exception ex){
                progressDialog.dismiss();
            }

        }
    }

    /**
     * Sends the request off the main thread and defines no onPostExecute, so the server's reply is
     * never read.
     */
    class RequestTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((PathBuilder[])params);
        }

        protected String sendRequest(PathBuilder[] params){
            return network.sendRequest(params[0]);
        }
    }
}
