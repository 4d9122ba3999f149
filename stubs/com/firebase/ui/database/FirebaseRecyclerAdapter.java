// Stand-in for FirebaseUI's FirebaseRecyclerAdapter, built on androidx and the database stand-in:
// the children of ref are the rows, and the list follows every change of ref.
package com.firebase.ui.database;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Class<T> modelClass;
    private final int modelLayout;
    private final Class<VH> viewHolderClass;
    private final List<DataSnapshot> snapshots = new ArrayList<>();
    private final DatabaseReference ref;
    private final ValueEventListener listener;

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, DatabaseReference ref) {
        this.modelClass = modelClass;
        this.modelLayout = modelLayout;
        this.viewHolderClass = viewHolderClass;
        this.ref = ref;
        listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshots.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) snapshots.add(child);
                // Every change reloads all rows and calls notifyDataSetChanged, whereas
                // FirebaseUI's adapter follows child events and notifies inserted, changed, moved
                // or removed rows one at a time.
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /** Stops following ref. */
    public void cleanup() {
        ref.removeEventListener(listener);
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(modelLayout, parent, false);
        try {
            return viewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        populateViewHolder(viewHolder, snapshots.get(position).getValue(modelClass), position);
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }
}
