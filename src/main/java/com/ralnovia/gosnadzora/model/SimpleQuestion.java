/*
 * Holds one test question with up to six answer strings and the 1-based position of the correct
 * one. jumble shuffles the answers in place and moves that position so it still points at the same
 * text. getBytes packs the question into a byte record: a fixed header of ints and flag bytes,
 * then length-prefixed strings. Answers 3 to 5 are appended only while each earlier one is
 * present, and answer 6 is shuffled but never written to the record.
 */
package com.ralnovia.gosnadzora.model;

import com.ralnovia.gosnadzora.StaticMethods;
import com.ralnovia.gosnadzora.room.entity.PddDBEntity;

import java.util.Random;

public class SimpleQuestion{
    public String question;
    public String answer1;public String answer2;public String answer3;
    public String answer4;
    public String answer5;
    public String answer6;
    /**
     * 1-based position of the correct answer among answer1..answer6; jumble compares it with array
     * index trueAnswer - 1 and rewrites it to the answer's new slot.
     */
    public int trueAnswer;
    public String commentary;
    public String nameImage;
    private boolean bookMark;
    private boolean discrepancy;//расхождение

    /**
     * numberQuestion and numberTicket come straight from the caller, while the real ticket and
     * question numbers come from the entity in the second constructor; getBytes writes all four.
     */
    public int numberQuestion;
    public int realNumberTicket;
    public int realNumberQuestion;
    private int numberTicket;
    /**
     * Written as the second flag byte of the record.
     */
    private byte category;

    public boolean isBookMark() {
        return bookMark;
    }

    public void setBookMark(boolean bookMark) {
        this.bookMark = bookMark;
    }

    public byte getCategory() {
        return category;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    public boolean isDiscrepancy() {
        return discrepancy;
    }

    /**
     * Every field is taken as given; the bookmark always starts cleared.
     */
    public SimpleQuestion(int numberTicket, int numberQuestion, int realNumberTicket, int realNumberQuestion, String question, String answer1, String answer2, String answer3, String answer4, String answer5, String answer6, int trueAnswer, String commentary,String nameImage, boolean discrepancy) {
        this.numberTicket = numberTicket;
        this.numberQuestion = numberQuestion;
        this.realNumberTicket = realNumberTicket;
        this.realNumberQuestion = realNumberQuestion;
        this.question = question;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.answer3 = answer3;
        this.answer4 = answer4;
        this.answer5 = answer5;
        this.answer6 = answer6;
        this.trueAnswer = trueAnswer;
        this.commentary = commentary;
        this.nameImage = nameImage;
        this.bookMark = false;
        this.discrepancy = discrepancy;
    }
    /**
     * Copies the entity's text and answer fields; its Discrepancy value counts as true only when
     * it equals 1, and the bookmark starts cleared.
     */
    public SimpleQuestion(int numberTicket,int numberQuestion, PddDBEntity entity) {
        this.numberTicket = numberTicket;
        this.numberQuestion = numberQuestion;
        this.realNumberTicket = entity.realTicketNumber;
        this.realNumberQuestion = entity.realQuestionNumber;
        this.question = entity.textQuestion;
        this.answer1 = entity.Answer1;
        this.answer2 = entity.Answer2;
        this.answer3 = entity.Answer3;
        this.answer4 = entity.Answer4;
        this.answer5 = entity.Answer5;
        this.answer6 = entity.Answer6;
        this.trueAnswer = entity.trueAnswer;
        this.commentary = entity.Commentary;
        this.discrepancy = entity.Discrepancy == 1;
        this.nameImage = entity.nameImage;
        this.bookMark = false;
    }


    /**
     * Shuffles the non-empty answers into slots 1..n, where n is how many are non-empty, and
     * carries trueAnswer along with its answer. It only draws indexes below n, so it relies on the
     * filled answers sitting in the first n slots.
     */
    public void jumble(){
        //перемешка
        String[] array = {answer1,answer2,answer3,answer4,answer5,answer6};
        int numberAnswer = 0;
        int i = notNull(answer1);
        i += notNull(answer2);
        i += notNull(answer3);
        i += notNull(answer4);
        i += notNull(answer5);
        i += notNull(answer6);

        Random random = new Random();
        numberAnswer = 0;
        boolean flag = true;

        // Each pass fills slot j: it draws a random index below i, and if that answer is already
        // taken it steps forward, wrapping to 0 at i, to the next unused one. With three answers
        // and indexes 0 and 1 taken, a draw of 1 steps to 2.
        for (int j = 0; j < i;j++){
            numberAnswer = random.nextInt(i);
            while (array[numberAnswer].equals("")){
                numberAnswer++;
                if(numberAnswer >i -1){
                    numberAnswer = 0;
                }
            }
            switch (j){
                case 0:{answer1 = array[numberAnswer];break;}
                case 1:{answer2 = array[numberAnswer];break;}
                case 2:{answer3 = array[numberAnswer];break;}
                case 3:{answer4 = array[numberAnswer];break;}
                case 4:{answer5 = array[numberAnswer];break;}
                case 5:{answer6 = array[numberAnswer];break;}
            }
            // Blanking the used entry stops an answer from being placed twice and marks it as
            // taken for the step-forward search.
            array[numberAnswer] = "";
            // flag allows only one remap: after trueAnswer becomes j + 1, a later pick whose index
            // equals the new trueAnswer - 1 would otherwise move it again. Example: answers A, B,
            // C with trueAnswer 2; if slot 0 draws index 1 (B), answer1 becomes B and trueAnswer
            // becomes 1.
            if (numberAnswer == (trueAnswer - 1) && flag){
                trueAnswer = j + 1;
                flag = false;
            }
        }

    }

    /**
     * Counts 1 for a present, non-empty answer and 0 for a null or empty one.
     */
    private int notNull(String answer) {
        if (answer != null && !answer.equals("")){
            return 1;
        }else{
            return 0;
        }
    }

    private final int PERMANENT_BYTE_AMOUNT = 30;
    /**
     * Number of pieces in the record: six ints, the flag pair, and a length/bytes pair each for
     * the question, the image name and answers 1 to 5.
     */
    private static final int WORD_AMOUNT = 21;

    /**
     * First sums the record's exact length, then copies each piece into it in a fixed order;
     * question, answer1 and answer2 must be non-null. Strings are encoded with the platform
     * default charset.
     */
    byte[] getBytes(){
        int i, pos;
        byte[] flagBytes;
        byte[][] resultWord = new byte[WORD_AMOUNT][];
        byte[] questionBytes = question.getBytes();
        byte[] answer1arr = answer1.getBytes();
        byte[] answer2arr = answer2.getBytes();
        byte[] answer3arr = null;
        byte[] answer4arr = null;
        byte[] answer5arr = null;
        // Because the checks are nested, answer4 is encoded only when answer3 exists and answer5
        // only when answer4 does, so the first missing answer cuts off all later ones.
        if (answer3 != null){
            answer3arr= answer3.getBytes();
            if (answer4 != null){
                answer4arr = answer4.getBytes();
                if (answer5 != null){
                    answer5arr = answer5.getBytes();
                }
            }
        }
        // A question without an image is written with an empty image name.
        byte[] nameImagearr = (nameImage != null ? nameImage : "").getBytes();
        // Flag pair: 1 or 0 for the bookmark, then the category byte.
        flagBytes = new byte[2];
        flagBytes[0] = (byte)(bookMark?1:0);
        flagBytes[1] = category;

        // The 30 fixed bytes are six 4-byte ints, the two flag bytes and the question's length
        // prefix (24 + 2 + 4); the three 4s below prefix answer 1, answer 2 and the image name.
        // For example, question 10 bytes, answers 3 and 5, image 6 gives 30+10+4+3+4+5+4+6 = 66.
        // Change this whenever the header changes.
        int len = PERMANENT_BYTE_AMOUNT  + questionBytes.length + 4 + answer1arr.length + 4 + answer2arr.length + 4 ;
        len += (answer3arr != null) ? answer3arr.length + 4 : 0;
        len += (answer4arr != null) ? answer4arr.length + 4 : 0;
        len += (answer5arr != null) ? answer5arr.length + 4 : 0;
        len += nameImagearr.length;
        byte[] resultBytes = new byte[len];
        pos = 0;
        // Order of pieces: total length, ticket and question numbers, real ticket and question
        // numbers, trueAnswer, flags, then the question, the image name and the answers, each
        // string preceded by its length.
        for (i = 0; i < WORD_AMOUNT; i++) {
            switch (i){
                // The first int is the length of the whole record, counting itself.
                case 0:{resultWord[i] = StaticMethods.intToByteArray(len);break;}
                case 1:{resultWord[i] = StaticMethods.intToByteArray(this.numberTicket);break;}
                case 2:{resultWord[i] = StaticMethods.intToByteArray(this.numberQuestion);break;}
                case 3:{resultWord[i] = StaticMethods.intToByteArray(this.realNumberTicket);break;}
                case 4:{resultWord[i] = StaticMethods.intToByteArray(this.realNumberQuestion);break;}
                case 5:{resultWord[i] = StaticMethods.intToByteArray(this.trueAnswer);break;}
                case 6:{resultWord[i] = flagBytes;break;}
                case 7:{resultWord[i] = StaticMethods.intToByteArray(questionBytes.length);break;}
                case 8:{resultWord[i] = questionBytes;break;}
                case 9:{resultWord[i] = StaticMethods.intToByteArray(nameImagearr.length);break;}
                case 10:{resultWord[i] = nameImagearr;break;}
                case 11:{resultWord[i] = StaticMethods.intToByteArray(answer1arr.length);break;}
                case 12:{resultWord[i] = answer1arr;break;}
                case 13:{resultWord[i] = StaticMethods.intToByteArray(answer2arr.length);break;}
                case 14:{resultWord[i] = answer2arr;break;}
                case 15:{resultWord[i] = (answer3arr != null) ? StaticMethods.intToByteArray(answer3arr.length) : null;break;}
                case 16:{resultWord[i] = answer3arr;break;}
                case 17:{resultWord[i] = (answer4arr != null) ? StaticMethods.intToByteArray(answer4arr.length) : null;break;}
                case 18:{resultWord[i] = answer4arr;break;}
                case 19:{resultWord[i] = (answer5arr != null) ? StaticMethods.intToByteArray(answer5arr.length) : null;break;}
                case 20:{resultWord[i] = answer5arr;break;}
            }
            // Setting i to WORD_AMOUNT lets the loop's own i++ end it, so nothing after the first
            // null piece is copied; since len counted only the answers that are present, pos then
            // equals len.
            if (resultWord[i] != null){
                System.arraycopy(resultWord[i],0, resultBytes,pos, resultWord[i].length);
                pos +=resultWord[i].length;
            }else{
                // first missing optional answer ends the record
                i = WORD_AMOUNT;
            }

        }

        return resultBytes;
    }


}
