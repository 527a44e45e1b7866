/*
 * Shows the EIF goods items kept in AddEifActivity's static items list, lets the user delete
 * entries, and saves them on submit. The adapter is built on that same list, so removing an entry
 * from AddEifActivity.items and calling notifyDataSetChanged updates the ListView. On submit, if
 * the EIF preferences exist and the form's edit mode is "0", the stored registration details are
 * replaced with the list and preference flags are written. In every case, AddEifActivity is then
 * reopened with isSaved set to "5" and this screen is closed.
 */
package pk.gov.syvalor;

import app.customs.CustomsDatabase;
import app.customs.RegistrationDetailsRecord;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class ActivityEifItems extends android.support.v7.app.AppCompatActivity {

    CustomsDatabase eifDatabase;
    EifItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eif_gd_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView listView_eif_gd = (ListView) findViewById(R.id.listView_eif_gd);
        Button b_eif_submit_gd = (Button) findViewById(R.id.b_eif_submit_gd);
        Button b_eif_add_more = (Button) findViewById(R.id.b_eif_add_more);
        eifDatabase = new CustomsDatabase(ActivityEifItems.this);
        // The adapter is handed the shared static list itself, so deleting a row acts directly on
        // AddEifActivity.items.
        adapter = new EifItemAdapter(ActivityEifItems.this, android.R.layout.simple_list_item_1, AddEifActivity.items);
        listView_eif_gd.setAdapter(adapter);
        b_eif_add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous screen without writing anything to the database.
                onBackPressed();
            }
        });

        b_eif_submit_gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityAfterLogin.eifPrefs != null) {
                    if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {
                        // Stored details are cleared before inserting, so the table ends up
                        // holding exactly the current list. With an empty list it is only cleared,
                        // and no flags are written.
                        eifDatabase.clearRegistrationDetails2();
                        if (!AddEifActivity.items.isEmpty()) {
                            // The preference flags are committed before any record is inserted.
                            ActivityAfterLogin.eifPrefsEditor.putString("eif_list_set", "1");
                            ActivityAfterLogin.eifPrefsEditor.putString("IsEifPref", "1");
                            ActivityAfterLogin.eifPrefsEditor.putString("toRedirect", "5");
                            ActivityAfterLogin.eifPrefsEditor.putString("Step5", "1");
                            ActivityAfterLogin.eifPrefsEditor.commit();
                            for (RegistrationDetailsRecord record : AddEifActivity.items) {
                                eifDatabase.insertRegistrationDetails2(record).longValue();
                            }
                        }
                    }
                }
                // This runs whether or not anything was saved, so submit always reopens
                // AddEifActivity with isSaved set to "5" and finishes this activity.
                Intent intent = new Intent(ActivityEifItems.this, AddEifActivity.class);
                intent.putExtra("isSaved", "5");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_network, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isHandled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                isHandled = true;
                break;

            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }

        return isHandled;
    }

    //an inner class
    class EifItemAdapter extends ArrayAdapter<RegistrationDetailsRecord> {
        /**
         * Same list object that was passed to the superclass; getView reads entries from it by
         * position.
         */
        List<RegistrationDetailsRecord> items;

        public EifItemAdapter(Context context, int textViewResourceId, List<RegistrationDetailsRecord> objects) {
            super(context, textViewResourceId, objects);

            this.items = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // A fresh row view is inflated on every call; convertView is never reused.
            View rowView = inflater.inflate(R.layout.eif_gd_custom_view, parent, false);
            TextView textView_eif_serial = (TextView) rowView.findViewById(R.id.eif_serial);
            TextView textView_eif_gd_hscode = (TextView) rowView.findViewById(R.id.eif_gd_hscode);
            TextView textView_eif_gd_qty = (TextView) rowView.findViewById(R.id.eif_gd_qty);
            TextView textView_eif_gd_uom = (TextView) rowView.findViewById(R.id.eif_gd_uom);
            TextView textView_eif_gd_country = (TextView) rowView.findViewById(R.id.eif_gd_country);
            TextView textView_eif_gd_des = (TextView) rowView.findViewById(R.id.eif_gd_des);
            TextView textView_eif_gd_s = (TextView) rowView.findViewById(R.id.eif_sample_l);
            TextView textView_eif_gd_bda = (TextView) rowView.findViewById(R.id.bda_ivl);
            ImageView del = (ImageView) rowView.findViewById(R.id.imageView3_del_gd);

            RegistrationDetailsRecord item = items.get(position);
            String isSample = item.getSampleExId();
            Log.i("sample", isSample + "..sample");
            // Serial numbers start at 1: position 0 shows "1".
            textView_eif_serial.setText(position + 1 + "");

            textView_eif_gd_hscode.setText("Hscode : " + item.getHsCode());
            textView_eif_gd_qty.setText("Quantity : " + item.getQuantity());
            textView_eif_gd_uom.setText("UOM : " + item.getQuantityUnitCode());
            textView_eif_gd_country.setText("Country of Origin : " + item.getOrigin());
            textView_eif_gd_des.setText("Goods Description : " + item.getDeclaredDescription());
            // The sample line is filled only when the sample id is not "0", compared ignoring
            // case. Otherwise it keeps whatever text the layout gives it.
            if (!isSample.equalsIgnoreCase("0")) {
                textView_eif_gd_s.setText("Sample : " + item.getSampleExValue());
            }
            textView_eif_gd_bda.setText("Invoice Value : " + item.getInvoiceValue());
            // The final position is captured so the dialog removes the entry that this row
            // displayed.
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEifItems.this);
                    builder.setTitle(" Delete ");
                    builder.setMessage("Are you sure you want to delete this item ?");
                    builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removing by position shifts later entries down one place.
                            // notifyDataSetChanged then rebuilds the rows, so each row's captured
                            // position matches its entry again.
                            AddEifActivity.items.remove(position);
                            adapter.notifyDataSetChanged();
                            // When the last entry is deleted, the screen closes through
                            // onBackPressed instead of just dismissing the dialog.
                            if (AddEifActivity.items.size() > 0) {

                                dialog.cancel();
                            } else {

                                onBackPressed();
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });


            return rowView;
        }
    }

}
