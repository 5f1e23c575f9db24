/*
 * Serializable model holding one training item's name, exposed only through getName.
 */
package com.renrifen.driving.personal.edition.model;

import java.io.Serializable;

/**训练项目（考试项目）的model，随 TestItemProgressInfo 一起序列化
 */
public class TrainingClass implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
