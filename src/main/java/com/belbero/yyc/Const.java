/*
 * Holds the photo sizes offered to the user, each a pixel width and height with a name and a usage
 * line. The pixels assume 300 dpi: 295×413 px is 295/300×25.4 ≈ 25 mm by 413/300×25.4 ≈ 35 mm.
 */
package com.belbero.yyc;

import com.belbero.yyc.model.PicSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Photo sizes in pixels at 300 dpi (exam sizes as the exams give them).
 */
public class Const {
    /** The home grid's sizes. */
    public static final List<PicSize> picSizeList = Arrays.asList(
            new PicSize(295, 413, "一寸", "适用：学生证、简历照"),
            new PicSize(413, 579, "二寸", "适用：毕业证、简历照"),
            new PicSize(260, 378, "小一寸", "适用：驾驶证、身份证"),
            new PicSize(413, 531, "小二寸", "适用：护照、部分签证"),
            new PicSize(390, 567, "大一寸", "适用：港澳通行证、护照"),
            new PicSize(413, 626, "大二寸", "适用：部分签证、资格证"),
            new PicSize(307, 378, "身份证", "适用：二代身份证（26×32mm）"),
            new PicSize(390, 567, "护照", "适用：中国护照（33×48mm）"),
            new PicSize(260, 378, "驾驶证", "适用：机动车驾驶证（22×32mm）"));

    /** Every size the all-sizes list shows: the home sizes, then certificates and exams. */
    public static final List<PicSize> allPicList = new ArrayList<>(picSizeList);

    static {
        // Arrays.asList returns a fixed-size list, so allPicList starts as a modifiable copy and
        // gets the ten extra sizes here. That gives 19 entries, with the nine home sizes first.
        allPicList.addAll(Arrays.asList(
                new PicSize(307, 378, "社保卡", "适用：社会保障卡（26×32mm）"),
                new PicSize(390, 567, "港澳通行证", "适用：往来港澳通行证（33×48mm）"),
                new PicSize(413, 531, "日本签证", "适用：日本签证（35×45mm）"),
                new PicSize(600, 600, "美国签证", "适用：美国签证（51×51mm）"),
                new PicSize(144, 192, "英语四六级", "适用：大学英语四六级考试"),
                new PicSize(144, 192, "计算机等级考试", "适用：全国计算机等级考试"),
                new PicSize(295, 413, "公务员考试", "适用：国家公务员考试"),
                new PicSize(295, 413, "教师资格证", "适用：教师资格考试"),
                new PicSize(390, 567, "普通话水平测试", "适用：普通话水平测试（33×48mm）"),
                new PicSize(295, 413, "健康证", "适用：健康证（25×35mm）")));
    }
}
