package unnamed;

/**
 * The playing screen that asked for an online url (told when it is cached).
 */
public interface IBasePlayUi {
}
