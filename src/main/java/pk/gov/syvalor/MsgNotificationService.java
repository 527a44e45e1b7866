/*
 * A service that checks the server for new messages and posts a notification when the list has
 * grown. Each start command opens the local message store and calls fetchMessages. fetchMessages
 * reads the role from static fields on ActivityAfterLogin, falling back to user_details. If a role
 * is set and the store already holds rows, it sends a GET for messages after the last stored id on
 * MessageFetchTask. On the main thread, parseMessages compares the received count with the role's
 * stored count, clears the store and reinserts the entries that have content, then calls
 * showNotification; showNotification resets the shared newMessageCount.
 */
package pk.gov.syvalor;

import app.customs.CustomsDatabase;
import app.customs.LookupEntry;
import app.customs.PathBuilder;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

public class MsgNotificationService extends Service {

    /**
     * Created anew on every start command; fetchMessages and parseMessages both use it, so it must
     * exist before fetchMessages runs.
     */
    CustomsDatabase messageStore;
    ArrayList<LookupEntry> messages;
    NetworkActivity network = new NetworkActivity();
    /**
     * Set by parseMessages and reset to zero by showNotification, so each positive count is
     * reported once.
     */
    long newMessageCount = 0;

    @Override
    public IBinder onBind(Intent intent)
    {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A failure while opening the store or starting the fetch is swallowed, and the service
        // still returns START_STICKY.
        try
        {
            messageStore = new CustomsDatabase(getApplicationContext());
            fetchMessages();
        }
        catch(Exception ex){
        }

        // START_STICKY asks the system to recreate the service after it is killed; the restart
        // calls onStartCommand again, possibly with a null intent, which this method does not
        // read.
        return START_STICKY;
    }

    /**
     * Makes no request when userRoleId is "0", when roleId is null or empty, when the store is
     * empty, or when the last stored id is "0"; otherwise the fetch runs asynchronously and this
     * method returns at once.
     */
    public void fetchMessages()
    {
        String localRole = "0";
        String remoteRole = "0";

        // The role comes from static fields on ActivityAfterLogin; when they are unset in this
        // process (after a reboot) they are loaded from the role saved in user_details.
        if(ActivityAfterLogin.userRoleId.equalsIgnoreCase("0"))
        {
            SharedPreferences userDetails = getSharedPreferences("user_details", 0);
            ActivityAfterLogin.roleId = userDetails.getString("RoleID", "0");
            ActivityAfterLogin.userRoleId = userDetails.getString("UserRoleID", "0");
        }
        if(ActivityAfterLogin.roleId == null || ActivityAfterLogin.roleId.isEmpty()) return;

        // Exactly one slot receives userRoleId: the local slot when roleId is "2", the remote slot
        // otherwise; the other slot stays "0" in the URL.
        if(ActivityAfterLogin.roleId.equalsIgnoreCase("2"))
            localRole = ActivityAfterLogin.userRoleId;
        else
            remoteRole = ActivityAfterLogin.userRoleId;

        // Since the unused slot is always "0", this test passes only when userRoleId itself is not
        // "0".
        if(!localRole.equalsIgnoreCase("0") || !remoteRole.equalsIgnoreCase("0"))
        {
            if(messageStore.countMessages() > 0)
            {
                try
                {
                    String lastMessageId=messageStore.getLastMessageId();
                    if(!lastMessageId.equalsIgnoreCase("0"))
                    {

                        PathBuilder messageRequest = new PathBuilder();
                        // The path field carries the HTTP method; NetworkActivity.sendRequest
                        // compares it with "GET" and "POST".
                        messageRequest.setPath("GET");
                        // For example, local "0", remote "15" and last id "340" give action_uri +
                        // "Messages/0/15/340~1"; for a GET, sendRequest then appends a slash and
                        // the builder's encoded path.
                        messageRequest.setHost(getResources().getString(R.string.action_uri) + "Messages/" + localRole + "/" + remoteRole + "/"+lastMessageId+"~1");
                        MessageFetchTask messageFetchTask = new MessageFetchTask();

                        messageFetchTask.execute(new PathBuilder[]{messageRequest});
                    }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }


            }
        }

    }

    /**
     * Raw AsyncTask: doInBackground runs fetchInBackground on a worker thread, and onPostExecute
     * passes the string to handleResponse on the main thread, which parses it.
     */
    class MessageFetchTask extends AsyncTask
    {
        protected String fetchInBackground(PathBuilder... request)
        {
            // A failed request returns null, which makes the JSONArray constructor fail;
            // parseMessages' catch then ends the update, with nothing stored or shown.
            return network.sendRequest(request[0]);
        }

        protected void handleResponse(String result)
        {
            super.onPostExecute(result);

            parseMessages(result);
        }

        public void parseMessages(String data)
        {
            try
            {
                messages = new ArrayList<LookupEntry>();
                JSONArray arr = new JSONArray(data);
                long received = arr.length();

                // Counted before clearMessageInfo runs, so it reflects the rows from the previous
                // sync.
                long rowCount = messageStore.getMessages(ActivityAfterLogin.userRoleId).size();
                // New messages are the growth over the role's stored row count, e.g. 12 received
                // and 10 stored gives 2. With an empty table or a shrinking list no notification follows.
                if(rowCount > 0 && rowCount != received)
                {
                    newMessageCount = received - rowCount;
                }

                messageStore.clearMessageInfo();
                String msgsub= "";
                for (int i = 0; i < arr.length(); i++)
                {
                    // An entry without subject or details is neither stored nor listed, yet it
                    // still counts in received and therefore in newMessageCount.
                    if(!arr.getJSONObject(i).isNull("Message_Subject") && !arr.getJSONObject(i).isNull("Message_Details"))
                    {
                        LookupEntry msg = new LookupEntry();
                        String sendername ="System Generated Message";
                        if(arr.getJSONObject(i).isNull("SenderName"))
                        {
                            sendername ="System Generated Message";
                        }
                        else{
                            sendername = arr.getJSONObject(i).getString("SenderName") ;
                        }
                        msg.setUserMessageId(arr.getJSONObject(i).getString("User_Message_ID"));
                        msg.setMessageSubject(arr.getJSONObject(i).getString("Message_Subject"));
                        msg.setMessageDetails(arr.getJSONObject(i).getString("Message_Details"));
                        msg.setReceiverUserRoleId(arr.getJSONObject(i).getString("Receiver_User_Role_ID"));
                        // "RecieverName" is the key actually read. A missing required key makes
                        // getString throw, and the outer catch stops the loop: earlier inserts are
                        // kept and no notification is shown.
                        msg.setReceiverName(arr.getJSONObject(i).getString("RecieverName"));
                        msg.setSenderName(sendername);
                        msg.setSenderUserRoleId(arr.getJSONObject(i).getString("Sender_User_Role_ID"));
                        msg.setIsRead(arr.getJSONObject(i).getString("IsRead"));
                        msg.setEntryDate(arr.getJSONObject(i).getString("Entry_Date"));
                        messages.add(msg);
                        // A failed insert is ignored for that entry alone; the entry stays in
                        // messages.
                        try{
                            messageStore.insertMessage(msg);
                        }
                        catch(Exception aex){
                        }

                    }

                    // Only array entry 0 can supply the text for a single new message, and only
                    // when it is unread ("false") and has subject and details; otherwise msgsub
                    // stays empty and a single-message notification has empty text.
                    if(i==0 && arr.getJSONObject(0).getString("IsRead").equalsIgnoreCase("false") && !arr.getJSONObject(0).isNull("Message_Subject") && !arr.getJSONObject(0).isNull("Message_Details"))
                    {
                        msgsub = arr.getJSONObject(0).getString("Message_Subject");
                    }

                }
                // For example, 11 received over 10 stored gives 1 and entry 0's subject; 12 over
                // 10 gives "you have 2 new messages"; 9 over 10 gives -1 and no notification.
                if(newMessageCount>0){
                    if(newMessageCount==1){
                        showNotification("SyvaLor", msgsub);
                    }
                    else
                    {
                        showNotification("SyvaLor", "you have " + newMessageCount + " new messages");
                    }
                }
            }
            catch (Exception e)
            {
            }
        }


        @Override
        protected Object doInBackground(Object[] objects)
        {
            return fetchInBackground((PathBuilder[]) objects);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            handleResponse((String) result);
        }
    }

    /**
     * Builds the notification with an icon chosen by API level and a sound only when the
     * notifications_new_message preference is on (default on). Tapping opens
     * TraderMessagesActivity. Calling it also zeroes newMessageCount.
     */
    public void showNotification(String subject, String message)
    {
        NotificationCompat.Builder notificationBuilder;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        newMessageCount=0;
        // When no ringtone preference is stored, the system notification sound URI is used.
        String ringtone = sharedPreferences.getString("notifications_new_message_ringtone", "content://settings/system/notification_sound");

        Boolean radioBtnSound = sharedPreferences.getBoolean("notifications_new_message",true);
        Uri ringsound = Uri.parse(ringtone);
        if(radioBtnSound == true)
        {
            // Before Lollipop the launcher mipmap serves as the small icon; later versions use
            // R.drawable.test1.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(subject)
                        .setContentText(message)
                .setSound(ringsound);
            }
            else
            {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.test1)
                        .setContentTitle(subject)
                        .setContentText(message)
                        .setSound(ringsound);
            }
        }
        else
        {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(subject)
                        .setContentText(message);
            }
            else
            {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.test1)
                        .setContentTitle(subject)
                        .setContentText(message);
            }
        }

        Intent testIntent = new Intent(this, TraderMessagesActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(ActivityAfterLogin.class);
        stackBuilder.addNextIntent(testIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, and FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, testIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Tapping the notification also removes it from the shade.
        notificationBuilder.setAutoCancel(true);

        // Last five digits of the current time serve as the notification id
        String timeStamp = String.valueOf(new Date().getTime());
        // For example, a time ending in 12345 ms gives id 12345; ids repeat every 100 seconds, and
        // a later notify with an equal id replaces the shown notification.
        int notificationId = Integer.valueOf(timeStamp.substring(timeStamp.length() - 5));
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

}
