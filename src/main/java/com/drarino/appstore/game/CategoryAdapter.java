/*
 * Backs the category list with the rows held by CategoryListView, reading size and items from
 * owner.getData() on every call, so the adapter keeps no copy of its own; each row is a
 * CategoryItemView, reused when the list hands one back.
 */
package com.drarino.appstore.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class CategoryAdapter extends BaseAdapter {

    final CategoryListView owner;

    CategoryAdapter(CategoryListView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return owner.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryItemView itemView;
        if (convertView==null){
            itemView=new CategoryItemView(owner.getContext());
        }else{
            itemView=(CategoryItemView)convertView;
        }
        // setData also runs on reused rows, so the icon, title and click target are all replaced
        // for the new position.
        itemView.setData((GameCategory) owner.getData().get(position));
        return itemView;
    }
}
