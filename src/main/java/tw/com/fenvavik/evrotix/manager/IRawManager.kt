/*
 * Declares IRawManager as an empty interface; implementers need provide no members.
 */
package tw.com.fenvavik.evrotix.manager

interface IRawManager
