package fr.pcsoft.wdjava.notification;

/**
 * Notification affichée par le service local.
 */
public class ServiceNotification
{
}
