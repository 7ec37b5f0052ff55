/*
 * ORMLite row for a user address, copied from an AddressListEntity.DataBean.
 */
package com.melratec.mate.db;

import com.melratec.mate.network.entity.AddressListEntity;
import com.melratec.mate.utils.SPUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "addresstable")
public class AddressTable {

    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String addressid;

    @DatabaseField
    public String username;

    @DatabaseField
    public String phone;

    @DatabaseField
    public String area;

    @DatabaseField
    public String address;

    @DatabaseField
    public String userid;

    /**
     * No-argument constructor that ORMLite needs to build rows when reading them back.
     */
    public AddressTable() {
    }

    public AddressTable(AddressListEntity.DataBean dataBean) {
        this.addressid = dataBean.addressid;
        this.username = dataBean.username;
        this.phone = dataBean.phone;
        this.area = dataBean.area;
        this.address = dataBean.address;
        // The owner comes from the locally stored current user id via SPUtils, not from the data
        // bean.
        this.userid = SPUtils.getUserId();
    }
}
