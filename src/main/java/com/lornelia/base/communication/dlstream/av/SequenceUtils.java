package com.lornelia.base.communication.dlstream.av;

public class SequenceUtils {

    /**
     * 判断序号seq1是否在序号seq2之前
     *
     * @param seq1 第一个序号
     * @param seq2 第二个序号
     * @param wrap 两个序号符号不同时返回的结果
     * @return seq1是否在seq2之前
     */
    public static boolean isSequenceBefore(int seq1, int seq2, boolean wrap) {
        // 如果两个序号相等，返回false
        if(seq1 == seq2) {
            return false;
        }

        // 如果两个序号都小于0，直接比较大小
        if (seq1 < 0 && seq2 < 0) {
            return seq1 < seq2;
        }

        // 如果两个序号都不小于0，直接比较大小
        if (seq1 >=0 && seq2 >= 0) {
            return seq1 < seq2 ? true : false;
        }

        // 两个序号符号不同，返回wrap
        return wrap;
    }
}
