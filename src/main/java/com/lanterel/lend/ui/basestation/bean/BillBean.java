package com.lanterel.lend.ui.basestation.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

/**
 * 一笔账: 消费缘由、金额(元)、日期(yyyy-MM-dd)
 */
@Entity
public class BillBean {

    @Id
    private Long id;
    private String des;
    private String amount;
    private String date;
    @Generated(hash = 1075804012)
    public BillBean(Long id, String des, String amount, String date) {
        this.id = id;
        this.des = des;
        this.amount = amount;
        this.date = date;
    }
    @Generated(hash = 562884989)
    public BillBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getDes() {
        return this.des;
    }
    public void setDes(String des) {
        this.des = des;
    }
    public String getAmount() {
        return this.amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getDate() {
        return this.date;
    }
    public void setDate(String date) {
        this.date = date;
    }
}
