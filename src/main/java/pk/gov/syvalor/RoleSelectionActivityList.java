/*
 * Builds a list of role texts from LoginActivity.userList. The list is filled in the same order as
 * the records, so a tapped position indexes straight into roles. A tap saves that record's fields
 * under fixed keys in user_details and starts ActivityAfterLogin. MsgNotificationService reads
 * RoleID and UserRoleID back from those preferences when its static copies are "0".
 */
package pk.gov.syvalor;

import app.customs.ContainerRecord;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the roles fetched at login by their user role text; choosing one saves that record's fields
 * to user_details and opens the dashboard.
 */
public class RoleSelectionActivityList extends AppCompatActivity {
    ArrayList<ContainerRecord> roles;
    ListView roleList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_list);
        // Refers to the same list object as LoginActivity.userList rather than a copy; a null list
        // fails at the loop below.
        roles = LoginActivity.userList;

        String temp;
        ArrayList<String> myList = new ArrayList<String>();
        // Filling myList in list order keeps adapter position n pointing at roles.get(n).
        for(ContainerRecord aRole : roles) {
            temp = aRole.getUserRole();
            myList.add(temp);
        }

        roleList = (ListView) findViewById(R.id.listView_roleList);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, myList);
        roleList.setAdapter(adapter);
        roleList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                final String item = (String) roleList.getItemAtPosition(position);
                // Ignores the tap when the shown text differs from that record's current
                // getUserRole, so a record is saved only when it matches what the user chose.
                if (!item.equalsIgnoreCase(roles.get(position).getUserRole())) { return; }

                SharedPreferences userDetails = getSharedPreferences("user_details", 0);
                SharedPreferences.Editor userEditor = userDetails.edit();

                // Every key is overwritten on each choice, so user_details holds the last role
                // picked rather than a mix of several.
                userEditor.putString("LoginID",roles.get(position).getPart06());
                userEditor.putString("RoleID",roles.get(position).getRoleId());
                userEditor.putString("UserEmail", roles.get(position).getPart08());
                userEditor.putString("UserFullName",roles.get(position).getPart07());
                userEditor.putString("UserID",roles.get(position).getPart05());
                userEditor.putString("UserMasterId",roles.get(position).getPart04());
                userEditor.putString("UserRole",roles.get(position).getUserRole());
                // NoDataActivity reads UserRoleID.
                userEditor.putString("UserRoleID",roles.get(position).getUserRoleId());
                userEditor.putString("UserTypeID",roles.get(position).getPart09());
                userEditor.putString("Master_NTN",roles.get(position).getPart10());
                userEditor.putString("Master_STRN",roles.get(position).getPart11());
                userEditor.putString("isUMISet","1");

                // commit writes synchronously before returning, so the activity started next reads
                // the new values.
                userEditor.commit();
                Intent goToDashboard = new Intent(RoleSelectionActivityList.this, ActivityAfterLogin.class);
                // This screen is not finished, so Back returns to the role list.
                startActivity(goToDashboard);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_logout:
                Intent logout = new Intent(this, logoutActivity.class);
                startActivity(logout);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
