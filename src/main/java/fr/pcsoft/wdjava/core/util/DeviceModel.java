package fr.pcsoft.wdjava.core.util;

/**
 * Terminaux reconnus par {@link DeviceInfo#isKnownDevice(DeviceModel)}.
 */
public enum DeviceModel
{
   /**
    * Constant names are used as they stand; name() and ordinal() follow this order.
    */
   CIDENCY_M721e, SPHERO_UNKNOWN, THALES_EASY23, MOTOROLA_ET1, ZEBRA_MC40, SAMSUNG_POP_ACE
}
