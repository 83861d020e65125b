/*
 * Subject side of the TicketListener observer pair: listeners are registered and removed, then
 * notified of question, answer and added-question changes.
 */
package com.ralnovia.gosnadzora.interfaces;

public interface SubjectModelInterface {
    void registerListener(TicketListener listener);
    void deleteListener(TicketListener listener);
    void notifyQuestionListener();
    void notifyAnswerListener();
    void notifyAddQuestion(int numberTickets);
}
