/*
 * Holds one sticker pack, with its store details and its list of DiaryStickerItem entries, as a
 * Serializable record. A whole list of packs can therefore be passed between screens in an Intent.
 * All fields are public and mutable. The pack adapter writes isChecked when a row is toggled, and
 * reads isDownload, unlockType, tipType and id to decide what each row shows.
 */
package com.melratec.mate.adapter;

import java.io.Serializable;
import java.util.ArrayList;

public class DiaryStickerTabItem implements Serializable {
    /**
     * Used as the key in the share preferences that records whether this pack has been shared.
     */
    public String id;
    public String sort;
    public String onlyId;
    public String name;
    public String imageSign;
    public String intro;
    /**
     * The pack adapter treats exactly share as a pack that must be shared once before it can be
     * downloaded.
     */
    public String unlockType;
    public String price;
    public String download;
    public String author;
    public String size;
    public String isNew;
    public String type;
    public ArrayList<DiaryStickerItem> diaryStickerItemArrayList;
    public String category;
    public String discolor;
    public boolean isDownload;
    public boolean isChecked;
    /**
     * The pack adapter shows the new tag only when this equals new.
     */
    public String tipType;

    public DiaryStickerTabItem(String id, String sort, String onlyId, String name, String imageSign, String intro, String unlockType, String price, String download, String author, String size,
                               String isNew, String type, ArrayList<DiaryStickerItem> diaryStickerItemArrayList, String category, String discolor, boolean isDownload, boolean isChecked, String tipType) {
        this.id = id;
        this.sort = sort;
        this.onlyId = onlyId;
        this.name = name;
        this.imageSign = imageSign;
        this.intro = intro;
        this.unlockType = unlockType;
        this.price = price;
        this.download = download;
        this.author = author;
        this.size = size;
        this.isNew = isNew;
        this.type = type;
        this.diaryStickerItemArrayList = diaryStickerItemArrayList;
        this.category = category;
        this.discolor = discolor;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
        this.tipType = tipType;
    }
}
