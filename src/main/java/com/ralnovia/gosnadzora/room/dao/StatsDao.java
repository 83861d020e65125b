/*
 * Keeps per-ticket, per-category error statistics in the Statistic table. saveResult scores a
 * finished ticket with getError and folds the count into the stored row's minimum, maximum, error
 * total and try count through readItem and writeItem. getError and getErrorList compare each
 * question's trueAnswer with the selected answer's selectNumber. The queries are abstract methods
 * bound to SQL by Room annotations. writeItem only updates, so a row for the ticket and category
 * must already exist.
 */
package com.ralnovia.gosnadzora.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.ralnovia.gosnadzora.model.SimpleAnswer;
import com.ralnovia.gosnadzora.model.SimpleQuestion;
import com.ralnovia.gosnadzora.model.Ticket;
import com.ralnovia.gosnadzora.room.entity.StatsEntity;

import java.util.List;

@Dao
abstract public class StatsDao {

    /**
     * Отправляет результаты в базу
     * @param ticket  - тикет
     */
    public void saveResult(Ticket ticket){
        // Expects a Statistic row for this ticket and category to exist. readItem returns null
        // when there is none, and the field reads below depend on that row.
        StatsEntity statsEntity = readItem(ticket.getNumberTicket(), ticket.getCategory());

        int numError = getError(ticket);

        int maxError = statsEntity.MaxError;
        int minError = statsEntity.MinError;
        int sumError = statsEntity.SumError;
        int sumTry = statsEntity.SumTry;

        // With no earlier tries (sumTry 0), the stored min and max are ignored and this attempt's
        // count is used. Example: stored min 3, max 5, tries 2 and a new count of 4 give min 3,
        // max 5, total plus 4 and 3 tries. With tries 0 and a new count of 4, min and max both
        // become 4.
        minError = ((minError <= numError) && (sumTry != 0)) ? minError : numError;

        maxError = ((maxError >= numError) && (sumTry != 0)) ? maxError : numError;

        // Arguments follow writeItem's parameter order (ticket, max, min, total errors, tries,
        // category), not the column order in its SQL.
        writeItem(ticket.getNumberTicket(), maxError, minError, sumError + numError, sumTry + 1, ticket.getCategory());
    }

    /**
     * Считает кол-во ошибок в тикете
     * @param ticket  - тикет
     * @return - кол-во ошибок
     */
    public static int getError (Ticket ticket){

        int numError = 0;

        // A null ticket counts as zero errors.
        if (ticket == null)
            return numError;

        SimpleQuestion question;
        SimpleAnswer answer;

        // Questions and answers are indexed from 1 to size inclusive. Each question whose
        // trueAnswer differs from its answer's selectNumber adds one error.
        for (byte i = 1; i <= ticket.size(); i++) {
            question = ticket.getQuestion(i);
            answer = ticket.getAnswer(i);
            if (question.trueAnswer != answer.selectNumber)
                numError++;
        }

        return numError;
    }

    /**
     * Выдает список кодов вопросов, с ошибкой
     * @param ticket  - тикет
     * @return - список кодов вопросов, с ошибкой
     */
    public static int[] getErrorList (Ticket ticket){

        // A first pass counts the errors so the array has exactly that length. The second pass
        // uses the same comparison, so j never runs past the end. No errors, or a null ticket,
        // returns null rather than an empty array.
        int errorCount = getError(ticket);

        if (errorCount == 0)
            return null;

        int[] errorList = new int[errorCount];

        SimpleQuestion question;
        SimpleAnswer answer;

        for (int i = 1, j = 0; i <= ticket.size(); i++) {
            question = ticket.getQuestion(i);
            answer = ticket.getAnswer(i);
            if (question.trueAnswer != answer.selectNumber) {
                // Stores the question's own numberQuestion, not the loop position. Example: with
                // errors at positions 2 and 3, the array holds those questions' numberQuestion
                // values.
                errorList[j++] = question.numberQuestion;
            }
        }

        return errorList;
    }

    /**
     * Rows come back in NumTicket order.
     */
    @Query("SELECT * FROM Statistic WHERE Category = :category ORDER BY NumTicket")
    public abstract List<StatsEntity> readArray(int category);

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM Statistic WHERE NumTicket = :numTicket AND Category = :category")
    public abstract StatsEntity readItem(int numTicket, int category);

    /**
     * UPDATE only: when no row matches ticket and category, nothing changes and no row is created.
     */
    @Query("UPDATE Statistic SET MaxError = :maxError, MinError = :minError, SumTry = :sumTry, SumError = :sumError WHERE NumTicket = :numTicket AND Category = :category")
    public abstract void writeItem(int numTicket, int maxError, int minError, int sumError, int sumTry, int category);

    /**
     * Resets the four counters to 0 for every ticket in the category; the rows themselves stay.
     */
    @Query("UPDATE Statistic SET MaxError=0, MinError=0, SumTry=0, SumError=0 WHERE Category = :category")
    public abstract void clearStatistic(int category);
}
