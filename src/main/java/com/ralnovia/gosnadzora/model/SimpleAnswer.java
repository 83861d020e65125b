/*
 * Holds one answer slot: ticket number, question number and selected choice, where the ticket
 * builders pass 0 as the initial selection. getBytes writes these after a length field as four
 * consecutive ints.
 */
package com.ralnovia.gosnadzora.model;

import com.ralnovia.gosnadzora.StaticMethods;

public class SimpleAnswer {
    public static final int WORD_AMOUNT = 4;
    /**
     * Four ints of 32 / 8 = 4 bytes each, so every serialized answer is 16 bytes.
     */
    private static final int byteAmount = WORD_AMOUNT * (Integer.SIZE / Byte.SIZE);

    public int numberTicket;
    public int numberQuestion;
    public int selectNumber;

    public SimpleAnswer(int numberTicket, int numberQuestion, int selectNumber) {
        this.numberTicket = numberTicket;
        this.numberQuestion = numberQuestion;
        this.selectNumber = selectNumber;
    }

    public void setSelectNumber(int selectNumber) {
        this.selectNumber = selectNumber;
    }

    public byte[] getBytes() {
        byte[] res = new byte[byteAmount];
        byte[] temp;
        int offset = 0;
        // The fields go in a fixed order: length 16, ticket, question, selection. With four-byte
        // conversions they land at offsets 0, 4, 8 and 12.
        for (int idx = 0; idx < WORD_AMOUNT; idx++) {
            switch (idx) {
                case 0:
                    temp = StaticMethods.intToByteArray(byteAmount);
                    break;
                case 1:
                    temp = StaticMethods.intToByteArray(numberTicket);
                    break;
                case 2:
                    temp = StaticMethods.intToByteArray(numberQuestion);
                    break;
                case 3:
                    temp = StaticMethods.intToByteArray(selectNumber);
                    break;
                default:
                    temp = null;
            }
            if (temp != null) {
                System.arraycopy(temp, 0, res, offset, temp.length);
                offset += temp.length;
            } else
                break;
        }
        return res;
    }
}
