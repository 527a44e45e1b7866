/*
 * Feeds an ExpandableListView with two levels of text rows. Top-level rows come from an ordered
 * list of group names, and each group's children are the string list stored under that name in the
 * map. Group and child rows are inflated from separate layouts, reusing a recycled view when one
 * is passed in, and only the single text field in each layout is filled. Positions double as IDs,
 * so IDs move whenever the lists change.
 */
package pk.gov.syvalor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ExpandableGroupAdapter extends BaseExpandableListAdapter {

    private Context context;
    private HashMap<String, List<String>> childrenMap;
    private List<String> groupNames;

    public ExpandableGroupAdapter(Context context, HashMap<String, List<String>> childrenMap,
                             List<String> groupNames) {

        this.context = context;
        this.childrenMap = childrenMap;
        this.groupNames = groupNames;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Looks children up by group name, not by position: every group name must be a key in
        // childrenMap with a non-null list, or this and getChildrenCount fail.
        List list = childrenMap.get(groupNames.get(groupPosition));
        String child = (String) list.get(childPosition);

        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View itemConvertView, ViewGroup parent) {



        String child = (String) getChild(groupPosition, childPosition);


        // A recycled row is reused as is and only its text is overwritten, so rows hold no other
        // per-item state.
        if(itemConvertView == null){

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemConvertView = inflater.inflate(R.layout.activity_items, parent, false);

        }

        TextView tview3 = (TextView) itemConvertView.findViewById(R.id.textView3);

        tview3.setText(child);

        return itemConvertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List list = childrenMap.get(groupNames.get(groupPosition));
        return list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        String group = (String)getGroup(groupPosition);

        if(convertView == null){

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_group, parent, false);

        }

        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        // The bold style is set on every bind, so reused group rows keep it too.
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(group);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because IDs are plain positions, which shift when groups or children are added or
        // removed.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
