/*
 * Shows a JSON array as rows of label text and reports taps to one listener that the owner may set
 * at any time after construction. The adapter keeps the array and context exactly as passed: the
 * row count, each bind and each click read the array directly. A click finds its item from the
 * row's adapter position at the moment of the tap, not from the position it was bound at.
 */
package com.valsaro.www.eosuruchi.requests;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.www.eosuruchi.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter of PMS's horizontal category list. Each item of the array is {"device_id": key,
 * "label": name}; a row shows the name, and a tap hands the item's key to the listener.
 */
public class PieCategoryList extends RecyclerView.Adapter<PieCategoryList.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, String key);
    }

    /**
     * Held by reference as passed, so the row count and every bind reflect the array's current
     * contents.
     */
    private final JSONArray categories;
    private final Context context;
    /**
     * Null until setOnItemClickListener is called; taps made before then are ignored.
     */
    private OnItemClickListener listener;

    public PieCategoryList(JSONArray categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.pie_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            // If the item or its "label" is missing, the error is only logged and a recycled row
            // keeps the text of its previous item.
            holder.tvCategory.setText(categories.getJSONObject(position).getString("label"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The position is read again at tap time, because rows can shift after binding;
        // NO_POSITION (the row is being removed) drops the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (listener != null && at != RecyclerView.NO_POSITION) {
                    // optString gives an empty string when the item has no "device_id".
                    listener.onItemClick(at, categories.optJSONObject(at).optString("device_id"));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.length();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCategory;

        ViewHolder(View view) {
            super(view);
            tvCategory = view.findViewById(R.id.tvCategory);
        }
    }
}
