/*
 * Base for a test ticket whose constructor starts a background task that runs the subclass's
 * create(); the created LiveData turns true on the main thread once that returns. Its list-reading
 * methods assume create() has filled the parallel questions and answers lists. Callers then move a
 * 0-based cursor through the lists with wrap-around and record selections, and registered
 * listeners hear of question and answer changes. getBytes packs the cursor's question number and
 * every question/answer pair into one array for saving.
 */
package com.ralnovia.gosnadzora.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.AsyncTask;

import com.ralnovia.gosnadzora.StaticMethods;
import com.ralnovia.gosnadzora.interfaces.SubjectModelInterface;
import com.ralnovia.gosnadzora.interfaces.TicketListener;

import java.util.ArrayList;

public abstract class Ticket implements SubjectModelInterface {
    final int MAX_SIZE = 30;
    protected int numberTicket;
    protected byte category;
    protected ArrayList<TicketListener> listeners = new ArrayList<TicketListener>();
    protected Context context;
    /**
     * 0-based index shared by questions and answers; the public number arguments are 1-based.
     */
    protected int numCurrentQuestion;
    protected boolean jumble;
    protected ArrayList<SimpleQuestion> questions = new ArrayList<SimpleQuestion>();
    /**
     * Kept index-aligned with questions, so answer i belongs to question i; a selectNumber of 0
     * means unanswered.
     */
    protected ArrayList<SimpleAnswer> answers = new ArrayList<SimpleAnswer>();
    protected int questionAmount;
    /**
     * Reports false until create() has returned.
     */
    private MutableLiveData<Boolean> created;

    public LiveData<Boolean> getCreated() {
        return created;
    }

    /**
     * doInBackground runs create() off the main thread; onPostExecute runs on the main thread,
     * where LiveData.setValue must be called.
     */
    private class AsyncCreated extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            Ticket.this.create();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            created.setValue(true);
        }
    }
    /**
     * created is assigned before the task starts, so onPostExecute always finds it; because
     * setValue is also called here, the constructor has to run on the main thread.
     */
    public Ticket(Context context, int numberTicket, byte category, boolean jumble) {
        this.category = category;
        this.numberTicket = numberTicket;
        this.jumble = jumble;
        this.context = context;
        this.numCurrentQuestion = 0;
        this.questionAmount = 20;
        created = new MutableLiveData<>();
        created.setValue(false);
        new AsyncCreated().execute();
    }

    public abstract void create();
    
    /**
     * Drops all lists and the context; after this the listener methods return quietly because they
     * check for a null listener list.
     */
    public void destroy() {
        listeners.clear();
        listeners = null;
        questions.clear();
        questions = null;
        answers.clear();
        answers = null;
        context = null;

    }

    /**
     * Advances with wrap-around: with 20 questions, index 19 goes to 0.
     */
    private void addNumCurrentQuestion() {
        this.numCurrentQuestion++;
        if (this.numCurrentQuestion >= this.questions.size()) {
            this.numCurrentQuestion = 0;
        }
    }

    /**
     * Steps back with wrap-around: index 0 goes to the last question.
     */
    private void subNumCurrentQuestion() {
        this.numCurrentQuestion--;
        if (this.numCurrentQuestion < 0) {
            this.numCurrentQuestion = this.questions.size() - 1;
        }
    }

    /**
     * Only choices 1 to 5 are stored and reported; any other value is ignored without notice.
     */
    public void setCurrentAnswer(int select){
        if (select > 0 && select <= 5){
            getCurrentAnswer().selectNumber = select;
            notifyAnswerListener();
        }

    }

    public SimpleQuestion getCurrentQuestion() {
        return this.questions.get(this.numCurrentQuestion);
    }

    public SimpleAnswer getCurrentAnswer(){
        return this.answers.get(this.numCurrentQuestion);
    }

    public SimpleQuestion nextQuestion() {
        addNumCurrentQuestion();
        notifyQuestionListener();
        return getCurrentQuestion();
    }

    public SimpleQuestion prevQuestion() {
        subNumCurrentQuestion();
        notifyQuestionListener();
        return getCurrentQuestion();
    }

    //принимает и тут же возвращает тот же адрес
    public SimpleQuestion selectQuestion(int number){
        // Listeners are notified only when the cursor actually moves; an out-of-range number
        // leaves the cursor as it is and returns null.
        if (number <= this.questions.size() && number >= 1){
            if (number - 1 != this.numCurrentQuestion){
                this.numCurrentQuestion = number - 1;
                notifyQuestionListener();
            }
            return getCurrentQuestion();
        }else{
            return null;
        }
    }

    public SimpleQuestion getQuestion(int number){
        if (number <= this.questions.size() && number >= 1){
            return this.questions.get(number - 1);
        }else{
            return null;
        }
    }

    public SimpleAnswer getAnswer(int number){
        if (number <= this.answers.size() && number >= 1){
            return this.answers.get(number - 1);
        }else{
            return null;
        }
    }

    /**
     * Moves at least one step, then keeps stepping past answered questions with wrap-around; the
     * isFinished check ensures an unanswered one exists, so the loop ends. If the current question
     * is the only unanswered one, the search wraps back to it. Example: selections [2,0,1] with
     * the cursor at 0 stop at index 1. When the ticket is finished, listeners are still notified
     * and null is returned.
     */
    public SimpleQuestion nextNotCompleteQuestion(){//не true бесконечность
        if(!this.isFinished()){
            addNumCurrentQuestion();
            while(this.answers.get(this.numCurrentQuestion).selectNumber != 0){
                addNumCurrentQuestion();
            }
            notifyQuestionListener();
            return getCurrentQuestion();
        }else{
            notifyQuestionListener();
            return null;
        }
    }

    /**
     * Mirrors nextNotCompleteQuestion but steps backward.
     */
    public SimpleQuestion prevNotCompleteQuestion(){//не true бесконечность
        if(!this.isFinished()){
            subNumCurrentQuestion();
            while(this.answers.get(this.numCurrentQuestion).selectNumber != 0){
                subNumCurrentQuestion();
            }
            notifyQuestionListener();
            return getCurrentQuestion();
        }else{
            notifyQuestionListener();
            return null;
        }
    }

    /**
     * Stops at the first unanswered question; a ticket with no questions counts as finished.
     */
    public boolean isFinished(){
        boolean result = true;
        for (int i = 0; i < this.questions.size() && result; i++){
            if(this.answers.get(i).selectNumber != 0){
                result = true;
            }else{
                result = false;
            }
        }
        return result;
    }

    public int size(){
        return this.questions.size();
    }

    @Override
    public void registerListener(TicketListener listener) {
        if(this.listeners == null){return;}
        this.listeners.add(listener);
    }

    @Override
    public void deleteListener(TicketListener listener) {
        if(this.listeners == null){return;}
        int i = this.listeners.indexOf(listener);
        if(i >= 0){
            this.listeners.remove(i);
        }
    }

    /**
     * Each listener gets the current question and whether every question has an answer.
     */
    @Override
    public void notifyQuestionListener() {
        if(this.listeners == null){return;}
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).updateQuestion(getCurrentQuestion(),isFinished());
        }
    }

    @Override
    public void notifyAnswerListener() {
        if(this.listeners == null){return;}
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).updateAnswer(getCurrentAnswer());
        }
    }

    @Override
    public void notifyAddQuestion(int size) {
        if(this.listeners == null){return;}
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).addQuestions(size);
        }
    }

    /**
     * Hands the context and this ticket to SaveTicketRunnable on a new thread.
     */
    public void saveInFile(){
        new Thread(new SaveTicketRunnable(this.context,this)).start();
    }

    /**
     * Layout: 4 bytes holding the current question's numberQuestion, then each question's record
     * followed by its answer's record. resultLen starts at 4 for that header, and the records are
     * gathered first so the array can be sized once.
     */
    public byte[] getBytes(){
        int resultLen = 4;
        int pos,i;
        byte[] array;
        byte[] resultArray;
        ArrayList<byte[]> records = new ArrayList<byte[]>();
        for (i = 0; i < this.size(); i++) {
            SimpleQuestion question = getQuestion(i + 1);
            SimpleAnswer answer = getAnswer(i + 1);
            array = question.getBytes();
            resultLen += array.length;
            records.add(array);
            array = answer.getBytes();
            resultLen += array.length;
            records.add(array);
        }
        pos = 0;
        resultArray = new byte[resultLen];
        array = StaticMethods.intToByteArray(this.getCurrentQuestion().numberQuestion);
        System.arraycopy(array,0, resultArray,pos, 4);
        pos += 4;
        for (i = 0; i < records.size(); i++) {
            array = records.get(i);
            System.arraycopy(array,0, resultArray,pos, array.length);
            pos +=array.length;
        }
        return resultArray;
    }

    public int getNumberTicket() {
        return numberTicket;
    }

    public int getCategory() {
        return category;
    }
}
