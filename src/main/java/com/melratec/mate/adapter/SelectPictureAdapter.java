/*
 * Shows local pictures, each with a check mark, and reports selection changes to the caller's
 * Handler as what=0 messages. The shared ImageItem list is changed in place: each click updates
 * isChecked on items and then calls notifyDataSetChanged, so getView redraws every row from those
 * flags. The rules depend on two public flags, checked in the order IS_ARTISTAPPLY, then
 * IS_ARTISTMATERIAL, then neither. The first and last allow one picture at a time, while material
 * mode allows up to three and keeps their paths in fileList. The flags should be set before rows
 * are drawn, since getView chooses each row's click listener.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melratec.mate.R;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPictureAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This list is shared with the caller, and the adapter writes isChecked on its items, so the
     * caller can read the selection from it.
     */
    private ArrayList<ImageItem> selectPicArrayList;

    private Handler mHandler;
    public boolean IS_ARTISTAPPLY = false;

    /**
     * Paths picked in material mode, kept in selection order; clicks add at most three.
     */
    public List<String> fileList = new ArrayList<>();

    public boolean IS_ARTISTMATERIAL = false;

    /**
     * The handler receives every selection message and must be non-null before any row is clicked.
     */
    public SelectPictureAdapter(Context context, ArrayList<ImageItem> selectPicArrayList, Handler handler) {
        this.mContext = context;
        this.selectPicArrayList = selectPicArrayList;
        this.mHandler = handler;
    }

    public void setIS_ARTISTAPPLY(boolean IS_ARTISTAPPLY) {
        this.IS_ARTISTAPPLY = IS_ARTISTAPPLY;
    }

    public int getCount() {
        return selectPicArrayList.size();
    }

    public Object getItem(int position) {
        return selectPicArrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. The holder caches the three child views on first inflation, and each
        // call rebinds the image, check icon and click listener, because a reused row may have
        // shown another position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_picture_item, null);
            holder.select_image = (ImageView) convertView.findViewById(R.id.select_image);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.check_box);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item url is a file path, so it is prefixed to form a file URI before loading.
        ImageUtils.showSquareStatic(mContext, "file://" + selectPicArrayList.get(position).url, holder.select_image);
        // Checked items show the selected icon in every mode. Unchecked items show the empty round
        // drawable in apply and material modes, and the not-selected icon otherwise.
        if (IS_ARTISTAPPLY) {
            if (selectPicArrayList.get(position).isChecked) {
                holder.checkBox.setBackgroundResource(R.mipmap.pic_selected);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.round_null);
            }
        } else if (IS_ARTISTMATERIAL) {
            if (selectPicArrayList.get(position).isChecked) {
                holder.checkBox.setBackgroundResource(R.mipmap.pic_selected);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.round_null);
            }
        } else {
            if (selectPicArrayList.get(position).isChecked) {
                holder.checkBox.setBackgroundResource(R.mipmap.pic_selected);
            } else {
                holder.checkBox.setBackgroundResource(R.mipmap.pic_no_selected);
            }
        }


        if (IS_ARTISTAPPLY) {
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice: the clicked item toggles and every other item is cleared. For
                    // example, with item 2 checked, tapping item 5 checks 5, clears 2 and sends
                    // item 5's url. Tapping 5 again unchecks it and sends an empty string.
                    for (int i = 0; i < selectPicArrayList.size(); i++) {
                        if (position == i) {
                            selectPicArrayList.get(position).isChecked = !selectPicArrayList.get(position).isChecked;
                            if (selectPicArrayList.get(position).isChecked) {
                                // The icon set here on the clicked row is replaced when
                                // notifyDataSetChanged redraws the rows from isChecked.
                                v.findViewById(R.id.check_box).setBackgroundResource(R.drawable.round_null);
                                Message message = new Message();
                                message.obj = selectPicArrayList.get(position).url;
                                message.what = 0;
                                mHandler.sendMessage(message);
                            } else {
                                v.findViewById(R.id.check_box).setBackgroundResource(R.mipmap.pic_selected);
                                Message message = new Message();
                                message.obj = "";
                                message.what = 0;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            selectPicArrayList.get(i).isChecked = false;
                        }

                    }
                    notifyDataSetChanged();
                }
            });
        } else if (IS_ARTISTMATERIAL) {
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unchecking removes the path from fileList and sends that path. Checking adds
                    // the path and sends an empty string, which is the reverse of the payloads in
                    // the single-choice modes.
                    if (selectPicArrayList.get(position).isChecked) {
                        v.findViewById(R.id.check_box).setBackgroundResource(R.drawable.round_null);

                        fileList.remove(selectPicArrayList.get(position).url);
                        Message message = new Message();
                        message.obj = selectPicArrayList.get(position).url;
                        message.what = 0;
                        mHandler.sendMessage(message);
                        selectPicArrayList.get(position).isChecked = false;
                    } else {

                        // A fourth pick is refused with a toast and changes nothing, so clicks
                        // never grow fileList past three entries.
                        if (fileList.size() < 3) {
                            v.findViewById(R.id.check_box).setBackgroundResource(R.mipmap.pic_selected);

                            fileList.add(selectPicArrayList.get(position).url);
                            Message message = new Message();
                            message.obj = "";
                            message.what = 0;
                            mHandler.sendMessage(message);
                            selectPicArrayList.get(position).isChecked = true;
                        } else {
                            CustomToask.showToast(mContext.getResources().getString(R.string.max_three_pic));
                        }
                    }


                    notifyDataSetChanged();
                }
            });
        } else {
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same single-choice toggle as apply mode, differing only in the
                    // icons set on the clicked row before the redraw.
                    for (int i = 0; i < selectPicArrayList.size(); i++) {
                        if (position == i) {
                            selectPicArrayList.get(position).isChecked = !selectPicArrayList.get(position).isChecked;
                            if (selectPicArrayList.get(position).isChecked) {
                                v.findViewById(R.id.check_box).setBackgroundResource(R.mipmap.pic_no_selected);
                                Message message = new Message();
                                message.obj = selectPicArrayList.get(position).url;
                                message.what = 0;
                                mHandler.sendMessage(message);
                            } else {
                                v.findViewById(R.id.check_box).setBackgroundResource(R.mipmap.pic_selected);
                                Message message = new Message();
                                message.obj = "";
                                message.what = 0;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            selectPicArrayList.get(i).isChecked = false;
                        }

                    }
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById.
     */
    private final class ViewHolder {
        ImageView select_image;
        ImageView checkBox;
        RelativeLayout layout;
    }

}
