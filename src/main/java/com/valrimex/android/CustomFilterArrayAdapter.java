/*
 * Autocomplete adapter for UML objects that filters by case-insensitive name prefix. The
 * constructor copies the full item list into itemsAll, performFiltering scans that copy on the
 * Filter's worker thread, and publishResults replaces the adapter's displayed items with the
 * matches.
 */
package com.valrimex.android;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.valrimex.model.UmlObject;

import java.util.ArrayList;
import java.util.List;

public class CustomFilterArrayAdapter<T extends UmlObject> extends ArrayAdapter<T> {

    /**
     * Unfiltered snapshot taken at construction; filtering always reads this, not the adapter's
     * current contents, which publishResults overwrites.
     */
    private List<T> itemsAll;

    Filter nameFilter = new Filter() {

        @Override
        public String convertResultToString(Object resultValue) {
            return resultValue.toString();
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results;
            // A null constraint yields empty results with count 0, which publishResults ignores.
            if (constraint != null) {
                List<T> suggestions = new ArrayList<T>();
                for (T item : itemsAll) {
                    // Items with null names never match; e.g. constraint "cl" matches "ClassA" but
                    // not "MyClass".
                    if (item.getName() != null && item.getName().toLowerCase()
                            .startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(item);
                    }
                }
                results = new Filter.FilterResults();
                results.values = suggestions;
                results.count = suggestions.size();
                return results;
            } else {
                results = new Filter.FilterResults();
                return results;
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            @SuppressWarnings("unchecked")
            List<T> filteredList = (List<T>) results.values;
            // When nothing matches, the displayed list is left as it was rather than emptied.
            if (results != null && results.count > 0) {
                clear();
                for (T c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };

    public CustomFilterArrayAdapter(Context context, int viewResourceId, List<T> items) {
        super(context, viewResourceId, items);
        itemsAll = new ArrayList<T>(items);
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

}
