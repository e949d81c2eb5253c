/*
 * Keeps the calendar's inserted rows in memory, one list per table, so a test can read them
 * through tables or query them back; delete and update change nothing.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The device's calendar: its tables in memory, each row as inserted with its _id. */
public class DeviceCalendar extends ContentProvider {
    public final Map<String, List<ContentValues>> tables = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The table is named by the URI's last path segment, so a URI ending in /events fills the
        // events list.
        List<ContentValues> rows = tables.computeIfAbsent(uri.getLastPathSegment(), k -> new ArrayList<>());
        ContentValues row = new ContentValues(values);
        // The _id is the row's 1-based position, so the third insert gets _id 3.
        row.put("_id", rows.size() + 1);
        rows.add(row);
        // The returned URI drops any query and ends with that same id.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<ContentValues> rows = tables.getOrDefault(uri.getLastPathSegment(), new ArrayList<>());
        Set<String> columns = new LinkedHashSet<>();
        // Columns are the union of every row's keys in first-seen order, and a row lacking a
        // column gives null there. Projection, selection and order are ignored, and an unknown
        // table yields an empty cursor.
        rows.forEach(row -> columns.addAll(row.keySet()));
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : rows) {
            cursor.addRow(columns.stream().map(row::get).toArray());
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
