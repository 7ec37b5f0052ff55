/*
 * Carries one PrintDiaryCoverEntity.DataBean by reference in a public field set by the
 * constructor.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.PrintDiaryCoverEntity;

public class PrintDiaryCoverSelectEvent {
    public PrintDiaryCoverEntity.DataBean coverBean;

    public PrintDiaryCoverSelectEvent(PrintDiaryCoverEntity.DataBean coverBean) {
        this.coverBean = coverBean;
    }
}
