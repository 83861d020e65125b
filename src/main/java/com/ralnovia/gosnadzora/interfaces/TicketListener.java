package com.ralnovia.gosnadzora.interfaces;

import com.ralnovia.gosnadzora.model.SimpleAnswer;
import com.ralnovia.gosnadzora.model.SimpleQuestion;

/**
 * Observer of a ticket model; bValid travels with each question update.
 */
public interface TicketListener {
    void updateQuestion(SimpleQuestion question, boolean bValid);
    void updateAnswer(SimpleAnswer answer);
    void addQuestions(int onPage);
}
