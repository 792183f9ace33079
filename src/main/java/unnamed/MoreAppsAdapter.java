/*
 * Adapts a JSON array of app entries to a grid cell by cell. Each position is an index into the
 * array, the count is the array's length and the item id is the position itself. getView reuses a
 * recycled cell when it is given one and otherwise inflates the cell layout, then sets the name
 * text and starts loading the icon from that entry.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renreto.gifforwhatsapp.R;
import com.renreto.gifforwhatsapp.util.MyImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The drawer's grid of other apps: one cell per JSON object, showing its "name" and "icon".
 */
public class MoreAppsAdapter extends BaseAdapter {

    public final Context context;
    public final JSONArray apps;

    public MoreAppsAdapter(Context context, JSONArray apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override public int getCount() {
        return apps.length();
    }

    @Override public Object getItem(int position) {
        return apps.optJSONObject(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // The parent is passed only to supply layout params; attachToRoot is false because the
            // grid attaches the returned cell itself.
            v = LayoutInflater.from(context).inflate(R.layout.home_more_app, parent, false);
        }
        // Each element must be a JSON object, since optJSONObject gives null otherwise. A missing
        // "name" shows an empty string, while a missing "icon" passes null to loadImage.
        JSONObject app = apps.optJSONObject(position);
        ((TextView) v.findViewById(R.id.home_app_name)).setText(app.optString("name"));
        ((MyImageView) v.findViewById(R.id.home_app_icon)).loadImage(app.optString("icon", null));
        return v;
    }
}
