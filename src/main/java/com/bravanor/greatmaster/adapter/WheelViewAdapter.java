package com.bravanor.greatmaster.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter interface for wheel view
 *
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Get a View that displays an item for the specified index in the data set. You can either create a View manually
     * or inflate it from an XML layout file. When the View is inflated, the parent View (GridView, ListView...) will
     * apply layout parameters defined in the layout file. You can also pass the parent View as argument convertView and
     * do something like:<code>
     * LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     * return inflater.inflate(R.layout.your_layout, parent, false /* attachToRoot *\/);
     * </code>
     * 
     * @param index the index of the item whose view we want.
     * @param convertView the old view to reuse if possible.
     * @param parent the parent that this view will eventually be attached to.
     * @return A View displaying the data at the specified position in the data set
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays the empty item
     *
     * @param convertView the old view to reuse if possible.
     * @param parent the parent that this view will eventually be attached to.
     * @return A View displaying the data at the specified position in the data set
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
