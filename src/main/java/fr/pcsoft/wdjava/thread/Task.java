package fr.pcsoft.wdjava.thread;

/**
 * Interface d'une tâche à exécuter
 * 
 */
public interface Task
{
   /**
    * Permet d'exécuter le job en question.
    */
   public void execute();
}
