/*
 * Holds two fixed catalogues of document names with their photo sizes, kept as index-aligned pairs
 * of string lists. `genSigns` and `genIDs` zip each pair into a new list of `SizeItem` on every
 * call, so callers may change the result freely. Entry i of a title list always belongs with entry
 * i of the matching size list.
 */
package com.belbero.yyc.v2.fragment.fav;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Data {

    /**
     * Fixed-size list of 30 visa titles, aligned by index with `SIGN_SIZE`.
     */
    private static final List<String> SIGN_TITLE = Arrays.asList(
            "美国签证",
            "菲律宾签证",
            "马来西亚签证",
            "泰国签证",
            "俄罗斯签证",
            "冰岛签证",
            "入台证",
            "澳大利亚签证",
            "捷克签证",
            "新加坡签证",
            "韩国签证",
            "日本签证",
            "印度签证",
            "新西兰签证",
            "芬兰签证",
            "比利时签证",
            "奥地利签证",
            "法国签证",
            "越南签证",
            "缅甸签证",
            "老挝签证",
            "尼泊尔签证",
            "文莱签证",
            "阿联首签证",
            "伊朗签证",
            "肯尼亚签证",
            "孟加拉签证",
            "哈萨克斯坦签证",
            "巴基斯坦签证",
            "加拿大签证"
    );


    /**
     * 30 sizes matching `SIGN_TITLE` by position; all are 35*45mm except the last, so the 30th
     * title is paired with 50*70mm.
     */
    private static final List<String> SIGN_SIZE = Arrays.asList(
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "35*45mm",
            "50*70mm"
    );


    /**
     * 18 ID and exam titles, aligned by index with `ID_SIZE`.
     */
    private static final List<String> ID_TITLE = Arrays.asList(
            "二代身份证",
            "英语四六级考试",
            "公务员国考",
            "护照",
            "社保卡",
            "医保证",
            "会计职称考试",
            "计算机等级考试",
            "二级建造师",
            "一级建造师",
            "普通话水平测试",
            "导游证",
            "司法考试",
            "教师资格证",
            "研究生考试",
            "港澳通行证",
            "驾驶证",
            "健康证"
    );


    /**
     * 18 sizes matching `ID_TITLE` by position; for example, index 1 pairs the second title with
     * 35*48mm.
     */
    private static final List<String> ID_SIZE = Arrays.asList(
            "26*32mm",
            "35*48mm",
            "35*45mm",
            "33*48mm",
            "26*32mm",
            "30*40mm",
            "10*13mm",
            "33*48mm",
            "11*14mm",
            "40*53mm",
            "33*48mm",
            "23*33mm",
            "35*53mm",
            "30*40mm",
            "33*48mm",
            "33*48mm",
            "22*32mm",
            "25*35mm"
    );


    public static List<SizeItem> genSigns() {
        List<SizeItem> items = new ArrayList<>();

        // The loop is bounded by the title list, so a shorter size list would throw
        // `IndexOutOfBoundsException` and a longer one would have its extra entries ignored. For
        // example, i = 0 yields the first visa title with 35*45mm.
        for (int i = 0; i < SIGN_TITLE.size(); i++) {
            items.add(new SizeItem(SIGN_TITLE.get(i), SIGN_SIZE.get(i)));
        }

        return items;
    }

    public static List<SizeItem> genIDs() {
        List<SizeItem> items = new ArrayList<>();

        // Same zip as `genSigns`; i = 6 pairs the seventh ID title with 10*13mm.
        for (int i = 0; i < ID_TITLE.size(); i++) {
            items.add(new SizeItem(ID_TITLE.get(i), ID_SIZE.get(i)));
        }

        return items;
    }
}
