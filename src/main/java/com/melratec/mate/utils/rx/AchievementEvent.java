/*
 * Wraps one GradeEntity.Grade in a public field so it travels as a single event object.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.GradeEntity;

/**
 * @ClassName: AchievementEvent
 * @Description:兑换成就事件
 */
public class AchievementEvent {
    public GradeEntity.Grade mGrade;

    public AchievementEvent(GradeEntity.Grade grade) {
        mGrade = grade;
    }
}
