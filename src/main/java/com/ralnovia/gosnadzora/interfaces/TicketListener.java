package com.ralnovia.gosnadzora.interfaces;

import com.ralnovia.gosnadzora.model.SimpleAnswer;
import com.ralnovia.gosnadzora.model.SimpleQuestion;

/**
 * Observer of a ticket model; each question update tells whether every question is answered.
 */
public interface TicketListener {
    void updateQuestion(SimpleQuestion question, boolean finished);
    void updateAnswer(SimpleAnswer answer);
    void addQuestions(int onPage);
}
